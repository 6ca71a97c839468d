package net.milalio.milalio.visit;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.LastAddreesEntity;

/**
 * The address last used, from the server: shown, and its city preset for the city picker.
 */
class LastAddressLoadCallback extends NetFactory<LastAddreesEntity> {

    private final AddVisitLocationActivity activity;

    LastAddressLoadCallback(AddVisitLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(LastAddreesEntity data) {
        if (activity.hasDestroyed() || data == null) {
            return;
        }
        activity.lastAddress = data;
        activity.district = new DistrictEntity(data.getCityName(), data.getAreaId());
        activity.showLastAddress(data);
    }
}
