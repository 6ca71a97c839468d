package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens a tapped banner: a web address in the web page, an app link through the router. The tap
 * is counted under the fragment's statistics event.
 */
class BannerClickListener implements View.OnClickListener {

    private final BannerFragment fragment;

    BannerClickListener(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BannerEntity banner = (BannerEntity) v.getTag(R.layout.banner_item_layout);
        if (banner == null || banner.getContent() == null) {
            return;
        }
        TrackManager.getInstance().onEvent(fragment.mStatisticsEventId);
        String content = banner.getContent();
        if (content.startsWith("http")) {
            ActivityNavigator.openWebPage(v.getContext(), 1, banner.getName(), content);
        } else {
            MedRouterHelper.withUrl(content).queryTarget().navigation(v.getContext());
        }
    }
}
