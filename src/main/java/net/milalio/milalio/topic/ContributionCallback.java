/*
 * Handles the reply to the topic's contribution request. When the fragment is still attached and
 * the reply carries data, that data fills the contribution popup. An empty reply, a failed reply
 * or a network error hides the contribution container instead.
 */
package net.milalio.milalio.topic;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ContributionEntity;

/**
 * The topic's contribution: shown in its popup; without one the contribution area is hidden.
 */
class ContributionCallback implements ResponseListener<BaseEntity<ContributionEntity>> {

    private final TopicMainFragment fragment;

    ContributionCallback(TopicMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity<ContributionEntity> response) {
        // A reply can arrive after the fragment has been removed, so a late reply is dropped
        // without touching the fragment's views.
        if (!fragment.isAdded()) {
            return;
        }
        if (response != null && response.isSuccess() && response.getData() != null) {
            fragment.showContributionPopup(response.getData());
        } else {
            fragment.contributionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            fragment.contributionContainer.setVisibility(View.GONE);
        }
    }
}
