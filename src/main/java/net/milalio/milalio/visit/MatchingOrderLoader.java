/*
 * Reuses the base list loader unchanged except for refresh, which also makes the activity reload
 * its matching data.
 */
package net.milalio.milalio.visit;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The orders matching the user's location; each refresh also fetches the matching settings again.
 */
class MatchingOrderLoader extends ListLoader<HelpEntity> {

    private final RecommendMatchingOrderActivity activity;

    MatchingOrderLoader(RecommendMatchingOrderActivity activity, Object page, String url, HashMap<String, String> params,
                        Class entity, ListItemAdapter<List<HelpEntity>> adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        // The base refresh starts first, so the list reload is already under way when the
        // activity's own reload is triggered.
        super.refresh();
        activity.reloadMatchingOrders();
    }
}
