/*
 * A ListLoader for the doctor home's help list whose refresh also reloads the fragment's visit
 * counts.
 */
package net.milalio.milalio.visit;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * The visit centre's help list; each refresh also reloads the visit counts above it.
 */
class HelpListLoader extends ListLoader<HelpEntity> {

    private final DocHomeFragment fragment;

    HelpListLoader(DocHomeFragment fragment, Object page, String url, HashMap<String, String> params, Class entity,
                   ListItemAdapter<List<HelpEntity>> adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs after super.refresh(), with false, unlike the true passed after locating in
        // DoctorInfoCallback.
        fragment.loadVisitCount(false);
    }
}
