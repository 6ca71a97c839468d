package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Feed pages of the midnight sickroom: once the feed has loaded, the top post is fetched (once
 * per screen).
 */
class FeedLoadCallback2 implements ResponseListener<BaseListEntity> {

    private final MidnightSickroomActivity activity;
    private boolean topPostsRequested;

    FeedLoadCallback2(MidnightSickroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (!activity.hasDestroyed() && response.isSuccess() && !topPostsRequested) {
            topPostsRequested = true;
            activity.requestTopPosts();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
