/*
 * Toggles whether the case shown by a row of the import list is picked.
 */
package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.ImportCaseEntity;

/**
 * Row of the import list: picks or unpicks the case the row shows.
 */
class UserClickListener implements View.OnClickListener {

    private final ImportCasesActivity.ImportCaseAdapter adapter;

    UserClickListener(ImportCasesActivity.ImportCaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row keeps its case as a tag under the button's id, and the same id finds the button
        // to redraw.
        ImportCaseEntity entity = (ImportCaseEntity) v.getTag(R.id.opt_image_btn);
        // Taps on rows with no case, or with a case already imported, do nothing.
        if (entity != null && !entity.hasImported()) {
            adapter.toggleSelection(v.findViewById(R.id.opt_image_btn), entity);
        }
    }
}
