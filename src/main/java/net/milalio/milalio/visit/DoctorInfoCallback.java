/*
 * After locating, picks the district for the doctor's help list, then loads the helps and the
 * visit counts.
 */
package net.milalio.milalio.visit;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.AccountUtil;

/**
 * The doctor's location is known: loads the helps of the doctor's city (the located one, else the
 * practising city) and the visit counts.
 */
class DoctorInfoCallback implements MapUtils.OnMapLocatedListener {

    private final DocHomeFragment fragment;

    DoctorInfoCallback(DocHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLocated(BDLocation location) {
        if (fragment.isActDestroyed() || fragment.getContext() == null) {
            return;
        }
        DistrictEntity district;
        // A located city name is looked up among the cached districts by CumstomUtils.findCity;
        // without one, the user's stored city and area id are used, or an empty district when
        // there is no additional info.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            district = CumstomUtils.findCity(fragment.getContext(), location.getCity());
        } else {
            UserAddInfoEntity info = AccountUtil.getCurrentUser2().getAddtionalInfo();
            district = info == null ? new DistrictEntity() : new DistrictEntity(info.getCityName(), info.getAreaId());
        }
        fragment.loadHelpList(district);
        // Passes true here, while HelpListLoader's refresh passes false.
        fragment.loadVisitCount(true);
    }
}
