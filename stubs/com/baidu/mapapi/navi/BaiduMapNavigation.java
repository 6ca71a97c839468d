// Stand-in for the Baidu Map SDK's BaiduMapNavigation: navigation runs in the Baidu Map app, so there is nothing to release.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void finish(Context context) {
    }
}
