package net.milalio.milalio.visit;

import com.baidu.location.BDLocation;

import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * The user's location: the map moves there and lists the places around it.
 */
class LocateCallback implements MapUtils.OnMapLocatedListener {

    private final ChooseAreaActivity activity;

    LocateCallback(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLocated(BDLocation location) {
        if (activity.hasDestroyed() || location == null) {
            return;
        }
        activity.location = location;
        activity.followLocation = true;
        activity.showInitialLocation();
    }
}
