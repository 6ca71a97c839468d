/*
 * Updates the home banner from a list response. It ignores detached fragments, a missing banner
 * view and unsuccessful or empty responses. Otherwise it sets the banners when there are any and
 * shows the banner only while there are.
 */
package net.milalio.milalio.home;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * The home tab's banners: shown in the banner, which is hidden while there are none.
 */
class HomeEventCallback implements ResponseListener<BaseListEntity> {

    private final HomeDynamicFragment fragment;

    HomeEventCallback(HomeDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseListEntity response) {
        // Any one of these conditions skips the update, leaving the banner's visibility unchanged.
        if (fragment.getActivity() == null || fragment.banner == null || !response.isSuccess() || response.getData() == null) {
            return;
        }
        List<BannerEntity> banners = response.getData().getList();
        // A null list and an empty list both count as no banners.
        boolean hasBanners = banners != null && !banners.isEmpty();
        // With no banners, the old data is not cleared, only hidden below.
        if (hasBanners) {
            fragment.banner.setData(banners, "home_banner_click", null);
        }
        fragment.banner.setBannerVisible(hasBanners);
    }

    /**
     * A network error leaves the banner as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
