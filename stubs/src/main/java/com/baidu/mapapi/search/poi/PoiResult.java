/*
 * Stand-in for the Baidu search SDK's PoiResult (served by no registry): "no result", no places.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
