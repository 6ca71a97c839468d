/*
 * Opens NewsDetailActivity for the bound news item, passing its entity id under BUNDLE_ID.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.detail.NewsDetailActivity;
import net.milalio.milalio.utils.AnalyticsUtils;

/**
 * Opens the shown news item's detail page; from a recommendation list the tap is counted.
 */
class NewsClickListener implements View.OnClickListener {

    private final NewsView newsView;

    NewsClickListener(NewsView newsView) {
        this.newsView = newsView;
    }

    @Override
    public void onClick(View v) {
        // An unbound view has no id to open, so the tap is ignored.
        if (newsView.mData == null) {
            return;
        }
        // Only the recommendation channel logs news_recommend_click, with the entity id as its
        // label; other channels open the page without counting.
        if (newsView.mStatisticChannel == NewsView.NewsStatisticChannel.NEWS_RECOMMEND) {
            UmsAgent.onEvent(v.getContext(), AnalyticsUtils.getPageName(), "news_recommend_click",
                    String.valueOf(newsView.mData.getEntityId()));
        }
        Intent intent = new Intent(v.getContext(), NewsDetailActivity.class);
        intent.putExtra("BUNDLE_ID", newsView.mData.getEntityId());
        v.getContext().startActivity(intent);
    }
}
