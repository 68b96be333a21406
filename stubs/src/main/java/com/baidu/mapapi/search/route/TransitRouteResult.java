/*
 * Stand-in for the Baidu search SDK's TransitRouteResult (served by no registry).
 */
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
