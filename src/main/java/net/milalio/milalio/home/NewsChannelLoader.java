/*
 * Adds nothing to ListLoader: the page, url, params, entity class, adapter and refresh view go to
 * its constructor unchanged.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The news of one channel, shown in NewsChannelFragment.
 */
class NewsChannelLoader extends ListLoader<FeedBaseEntity> {

    /**
     * The entity class and adapter arrive as raw types, hence the suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    NewsChannelLoader(NewsChannelFragment fragment, Object page, String url, HashMap<String, String> params,
                      Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
    }
}
