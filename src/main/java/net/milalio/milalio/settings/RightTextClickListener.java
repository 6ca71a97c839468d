/*
 * Click handler for the title bar's collection entry. It opens a new WebPagerActivity on the
 * collection page instead of navigating inside the current web view.
 */
package net.milalio.milalio.settings;

import android.view.View;

import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * The title bar's "my collection": opens the user's collection page.
 */
class RightTextClickListener implements View.OnClickListener {

    private final WebPagerActivity activity;

    RightTextClickListener(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The extras give ApiConfig.wxCollectionUrl as "web_url" and the localized my_collect
        // string as "web_title". They set "receive_h5_title" to false.
        ActivityNavigator.startActivity(v.getContext(), WebPagerActivity.class, new BundleHelper()
                .putString("web_url", ApiConfig.wxCollectionUrl)
                .putString("web_title", activity.getString(R.string.my_collect))
                .putBoolean("receive_h5_title", false)
                .getBundle());
    }
}
