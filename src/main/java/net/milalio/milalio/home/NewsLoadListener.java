package net.milalio.milalio.home;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * After a news page has loaded, the channel row shows only when it holds channels.
 */
class NewsLoadListener implements ResponseListener<BaseListEntity> {

    private final HomeNewsFragment fragment;

    NewsLoadListener(HomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (fragment.channelLayout != null) {
            fragment.channelLayout.setVisibility(fragment.channelLayout.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
