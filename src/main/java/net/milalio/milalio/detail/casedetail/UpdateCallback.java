/*
 * Opens the user detail screen for an admirer row tapped in the list.
 */
package net.milalio.milalio.detail.casedetail;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tapped admirer opens that user's page.
 */
class UpdateCallback implements AdapterView.OnItemClickListener {

    private final AdmireMemberActivity activity;

    UpdateCallback(AdmireMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the list's adapter; rows that are not a UserDetailEntity, null
        // included, are skipped instead of cast.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof UserDetailEntity) {
            ActivityNavigator.startUserDetail(activity, (UserDetailEntity) item);
        }
    }
}
