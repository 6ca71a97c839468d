/*
 * Loads a topic tab's feeds page by page through the shared list loader. Once the fragment is
 * detached, view updates from this loader are skipped.
 */
package net.milalio.milalio.topic;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * A topic tab's feeds, page by page; a fragment no longer shown takes no more pages.
 */
class FeedListLoader extends ListLoader<FeedBaseEntity> {

    private final TopicItemFragment fragment;

    FeedListLoader(TopicItemFragment fragment, Object page, String url, HashMap<String, String> params, Class entity,
                   ListItemAdapter<List<FeedBaseEntity>> adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    @Override
    protected void updateView() {
        // A page can still arrive after the fragment has been removed. Only the view update is
        // skipped here; everything else stays as in the base loader.
        if (fragment.isAdded()) {
            super.updateView();
        }
    }
}
