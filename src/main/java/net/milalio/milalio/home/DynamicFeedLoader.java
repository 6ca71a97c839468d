/*
 * Pages the home dynamic feed through ListLoader. Only a pull to refresh also asks the fragment to
 * request its header data again; first loads and load-more pages go to the superclass alone.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The home dynamic feed; a pull to refresh also asks again for the page's header data.
 */
class DynamicFeedLoader extends ListLoader<FeedBaseEntity> {

    private final HomeDynamicFragment fragment;

    @SuppressWarnings("unchecked")
    DynamicFeedLoader(HomeDynamicFragment fragment, Object page, String url, HashMap<String, String> params,
                      Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        // The feed refresh starts first, and the header request follows it.
        super.refresh();
        fragment.registerHomeRefresh();
    }
}
