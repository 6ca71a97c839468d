/*
 * Opens a topic page for the tapped bubble, reading the SubjectEntity stored as the clicked view's
 * tag. A bubble without a tag does nothing.
 */
package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.SubjectEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the topic page of the tapped subject bubble (the bubble's tag).
 */
class SubjectHeaderClickListener implements View.OnClickListener {

    private final SubjectHeaderView headerView;

    SubjectHeaderClickListener(SubjectHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        SubjectEntity subject = (SubjectEntity) v.getTag();
        if (subject != null) {
            // The context comes from the header view, not from the tapped bubble.
            ActivityNavigator.startTopic(headerView.getContext(), subject.getId(), subject.getName(), 0);
        }
    }
}
