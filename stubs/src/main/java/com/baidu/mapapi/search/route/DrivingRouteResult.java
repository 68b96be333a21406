/*
 * Stand-in for the Baidu search SDK's DrivingRouteResult (served by no registry).
 */
package com.baidu.mapapi.search.route;

public class DrivingRouteResult {
}
