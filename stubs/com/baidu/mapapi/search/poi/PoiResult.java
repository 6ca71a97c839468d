// Stand-in for the Baidu Map SDK's PoiResult: the places a search found (none without a search service).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private List<PoiInfo> pois;

    /** The places found; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
