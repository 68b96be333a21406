/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (served by no registry).
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
