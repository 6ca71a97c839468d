/*
 * Stores each location fix on the address screen.
 */
package net.milalio.milalio.visit;

import com.baidu.location.BDLocation;

import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * Keeps the user's location for the building picker.
 */
class VisitLocationCallback implements MapUtils.OnMapLocatedListener {

    private final AddVisitLocationActivity activity;

    VisitLocationCallback(AddVisitLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLocated(BDLocation location) {
        // A null fix is stored as well, replacing any earlier location.
        activity.location = location;
    }
}
