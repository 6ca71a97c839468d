/*
 * Overrides only refresh: after ListLoader's own refresh, it asks again for the video banners with
 * a new VideoEventCallback, which stores them on the fragment and shows or hides the banner.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.utils.EventBusUtils2;
import net.milalio.milalio.widget.RefreshView;

/**
 * The home video feed; a pull to refresh also asks again for the video banners.
 */
class VideoFeedLoader extends ListLoader<FeedBaseEntity> {

    /**
     * The fragment whose banner each new callback updates.
     */
    private final HomeVideoFragment fragment;

    @SuppressWarnings("unchecked")
    VideoFeedLoader(HomeVideoFragment fragment, Object page, String url, HashMap<String, String> params,
                    Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        // ListLoader's refresh runs before the banner request is made.
        super.refresh();
        EventBusUtils2.requestVideo(new VideoEventCallback(fragment));
    }
}
