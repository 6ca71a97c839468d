/*
 * Reloads the daily recommendation's page with the chosen section. The page's current URL is
 * rebuilt with every query parameter except sectionId, and the chosen topic id is then appended as
 * sectionId. The popup is closed first, so it closes even when there is no URL to load.
 */
package net.milalio.milalio.hub;

import android.net.Uri;
import android.text.TextUtils;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.visit.adapter.SectionAdapter;

/**
 * A section in the daily recommendation's filter: reloads the page with that sectionId and closes
 * the popup.
 */
class SectionItemClickListener implements SectionAdapter.ItemClickListener {

    private final DailyRecommendActivity activity;

    SectionItemClickListener(DailyRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(TopicEntity entity, int position) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        // The original URL, from before any redirects, is preferred. The current URL is used only
        // when it is empty. With neither, nothing loads.
        String url = activity.webView.getOriginalUrl();
        if (TextUtils.isEmpty(url)) {
            url = activity.webView.getUrl();
        }
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        // clearQuery plus the loop drops only sectionId and keeps repeated values of other names.
        // Example: "?a=1&sectionId=3&a=2" with topic 7 ends with a=1, a=2 and sectionId=7.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"sectionId".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        builder.appendQueryParameter("sectionId", String.valueOf(entity.getTopicId()));
        activity.loadUrl(builder.build().toString());
    }
}
