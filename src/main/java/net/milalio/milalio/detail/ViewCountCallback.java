/*
 * Shows the read count from the counter request on the fragment's viewer count view, tagged as a
 * NEWS count for newsId. A failed, empty or late answer, or any network error, leaves the view
 * untouched.
 */
package net.milalio.milalio.detail;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.eventbus.CountEventEntity;

/**
 * Shows the news article's read count.
 */
class ViewCountCallback implements ResponseListener<BaseEntity<CounterEntity>> {

    private final NewsDetailFragment fragment;

    ViewCountCallback(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity<CounterEntity> response) {
        if (!fragment.isActDestroyed() && response.isSuccess() && response.getData() != null) {
            fragment.viewerCount.setData(CountEventEntity.CountEventType.NEWS, fragment.newsId, response.getData().getRead());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
