/*
 * Stand-in for the Baidu search SDK's WalkingRouteResult (served by no registry): "no result", no
 * routes.
 */
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteResult {
    WalkingRouteResult() {
    }

    public List<WalkingRouteLine> getRouteLines() {
        return null;
    }
}
