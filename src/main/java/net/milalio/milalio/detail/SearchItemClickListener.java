/*
 * Opens the user detail screen for a tapped search result.
 */
package net.milalio.milalio.detail;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tapped search result opens that user's page.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    private final InviteAnswerFragment fragment;

    SearchItemClickListener(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's own adapter; anything that is not a UserLetterEntity,
        // null included, is ignored rather than cast.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof UserLetterEntity) {
            ActivityNavigator.startUserDetail(fragment.getContext(), (UserLetterEntity) item);
        }
    }
}
