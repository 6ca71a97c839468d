/*
 * Overrides only refresh, adding a loadSubjectChannels call after ListLoader's own refresh;
 * everything else is ListLoader's.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The home case feed; a pull to refresh also reloads the subject channels above it.
 */
class SubjectFeedLoader extends ListLoader<FeedBaseEntity> {

    /**
     * The fragment whose subject channels are reloaded on every refresh.
     */
    private final HomeSubjectFragment fragment;

    @SuppressWarnings("unchecked")
    SubjectFeedLoader(HomeSubjectFragment fragment, Object page, String url, HashMap<String, String> params,
                      Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        // The base refresh runs first, keeping ListLoader's own refresh behaviour unchanged before
        // the extra channel load.
        super.refresh();
        fragment.loadSubjectChannels();
    }
}
