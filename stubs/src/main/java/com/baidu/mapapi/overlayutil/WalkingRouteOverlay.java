/*
 * Stand-in for the Baidu map samples' WalkingRouteOverlay (served by no registry): would draw a
 * walking route on the map; the stand-in map draws nothing.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay {
    public WalkingRouteOverlay(BaiduMap map) {
    }

    public void setData(WalkingRouteLine line) {
    }

    public void addToMap() {
    }
}
