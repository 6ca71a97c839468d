/*
 * Pages the disease's video feed through the shared ListLoader with no added behaviour. The
 * constructor hands the page, url, params, entity type, adapter and refresh view straight to it.
 */
package net.milalio.milalio.home;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The disease's video feed.
 */
class DiseaseVideoLoader extends ListLoader<FeedBaseEntity> {

    /**
     * The raw Class argument goes to a generic constructor, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    DiseaseVideoLoader(DiseaseVideoPageActivity activity, Object page, String url, HashMap<String, String> params,
                       Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
    }
}
