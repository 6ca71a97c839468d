// Stand-in for the Baidu Location SDK's BDLocationListener: receives each location reading.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
