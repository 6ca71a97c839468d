/*
 * Applies the circle tab's banner list from the server to the fragment's banner view: a non-empty
 * list is shown, and an empty or missing list hides the banner.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Banners of the circle tab; the banner shows only when there are some.
 */
class CenterClickListener implements ResponseListener<BaseListEntity> {

    private final HubMainFragment fragment;

    CenterClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseListEntity response) {
        // A detached fragment, a missing banner view, a failed answer or an answer without data
        // leaves the banner exactly as it was.
        if (fragment.getActivity() == null || fragment.banner == null || !response.isSuccess() || response.getData() == null) {
            return;
        }
        List<BannerEntity> banners = response.getData().getList();
        boolean hasBanners = banners != null && !banners.isEmpty();
        if (hasBanners) {
            fragment.banner.setData(banners, "circle_banner_click", null);
        }
        // Visibility is set after the data so that an empty or null list also hides a banner left
        // over from an earlier load.
        fragment.banner.setBannerVisible(hasBanners);
    }

    /**
     * Network errors are ignored, so the banner keeps its previous state.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
