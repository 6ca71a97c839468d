/*
 * Overrides only refresh, adding a call to the fragment's loadChannels after ListLoader's own
 * refresh; all other behaviour is ListLoader's.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The home news list; a pull to refresh also reloads the channel row above it.
 */
class NewsFeedLoader extends ListLoader<FeedBaseEntity> {

    /**
     * The fragment whose channel row is reloaded on every refresh.
     */
    private final HomeNewsFragment fragment;

    @SuppressWarnings("unchecked")
    NewsFeedLoader(HomeNewsFragment fragment, Object page, String url, HashMap<String, String> params,
                   Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        // The base refresh goes first, so ListLoader's own refresh steps stay as they are before
        // the extra channel load.
        super.refresh();
        fragment.loadChannels();
    }
}
