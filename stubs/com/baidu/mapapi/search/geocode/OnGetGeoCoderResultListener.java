// Stand-in for the Baidu Map SDK's OnGetGeoCoderResultListener: receives a reverse lookup's result.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
