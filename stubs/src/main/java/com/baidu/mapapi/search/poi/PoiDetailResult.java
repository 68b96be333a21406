/*
 * Stand-in for the Baidu search SDK's PoiDetailResult (served by no registry).
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
    PoiDetailResult() {
    }

    public String getAddress() {
        return null;
    }
}
