/*
 * Opens the contribution charts screen for the fragment's topic when the header is clicked,
 * starting it from the clicked view's context.
 */
package net.milalio.milalio.topic;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.businese.home.ContributionChartsActivity;

/**
 * The contributors' header: opens the topic's contribution charts.
 */
class ContributorChartsListener implements View.OnClickListener {

    private final TopicItemFragment fragment;

    ContributorChartsListener(TopicItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ContributionChartsActivity.class);
        // The id goes in as a long, the same type ActivityNavigator.openContribution uses for this
        // screen. BUNDLE_DATA names the kind of ranking, here a topic.
        intent.putExtra("BUNDLE_ID", (long) fragment.topicId);
        intent.putExtra("BUNDLE_DATA", "topic");
        v.getContext().startActivity(intent);
    }
}
