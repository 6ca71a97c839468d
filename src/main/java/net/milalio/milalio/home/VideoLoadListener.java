package net.milalio.milalio.home;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Once a page of videos has loaded, the banner above them is shown when there are banners.
 */
class VideoLoadListener implements ResponseListener<BaseListEntity> {

    private final HomeVideoFragment fragment;

    VideoLoadListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (response.isSuccess() && fragment.banner != null) {
            boolean hasBanners = fragment.banners != null && !fragment.banners.isEmpty();
            fragment.banner.setVisibility(hasBanners ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
