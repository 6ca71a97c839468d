/*
 * Adds nothing to ListLoader: the activity is passed as the page argument, together with the url,
 * params, entity class, adapter and refresh view, to its constructor unchanged.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * All news channels, page by page, into the channel editor's list.
 */
class PagedChannelLoader extends ListLoader<NewsChannelEntity> {

    /**
     * Suppressed because the entity class and adapter arrive as raw types.
     */
    @SuppressWarnings("unchecked")
    PagedChannelLoader(NewsChannelAddActivity activity, String url, HashMap<String, String> params,
                       Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(activity, url, params, entity, adapter, refreshView);
    }
}
