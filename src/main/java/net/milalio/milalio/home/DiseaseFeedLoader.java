/*
 * Pages the disease's case feed through ListLoader. Both the first-page request and a refresh also
 * call the activity's contributor load, so the contributor card is re-requested whenever the feed
 * starts over. Load-more pages do not re-request it.
 */
package net.milalio.milalio.home;

import com.android.volley.Request;

import java.util.HashMap;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The disease's case feed; each first-page load also loads the disease's top contributor.
 */
class DiseaseFeedLoader extends ListLoader<FeedBaseEntity> {

    private final DiseaseTagMainPageActivity activity;

    /**
     * The raw Class is passed on to the generic superclass constructor, hence the suppressed
     * warning.
     */
    @SuppressWarnings("unchecked")
    DiseaseFeedLoader(DiseaseTagMainPageActivity activity, Object page, String url, HashMap<String, String> params,
                      Class entity, ListItemAdapter adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.activity = activity;
    }

    @Override
    public Request requestFirst() {
        // Started before the feed request is built, so both requests are in flight together.
        activity.loadContributions();
        return super.requestFirst();
    }

    @Override
    public void refresh() {
        // Called after the superclass refresh, so a pull to refresh updates the contributor card
        // as well as the list.
        super.refresh();
        activity.loadContributions();
    }
}
