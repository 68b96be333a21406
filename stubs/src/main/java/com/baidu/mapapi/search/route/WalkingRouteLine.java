/*
 * Stand-in for the Baidu search SDK's WalkingRouteLine (served by no registry): a walking route.
 */
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
    WalkingRouteLine() {
    }
}
