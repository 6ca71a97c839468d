package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.businese.home.ContributionChartsActivity;
import net.milalio.milalio.detail.NewsDetailActivity;
import net.milalio.milalio.entity.ReprintInfoEntity;

/**
 * Opens what a reposted card shows: a ranking list in the contribution charts (disease or topic
 * chart by the list kind), a news item in its detail page.
 */
class ReprintClickListener implements View.OnClickListener {

    private final DoctorCircleReprintView reprintView;
    private final ReprintInfoEntity reprint;

    ReprintClickListener(DoctorCircleReprintView reprintView, ReprintInfoEntity reprint) {
        this.reprintView = reprintView;
        this.reprint = reprint;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (reprint.isRankingList()) {
            intent = new Intent(reprintView.getContext(), ContributionChartsActivity.class);
            intent.putExtra("BUNDLE_DATA", reprintView.convertRankingSort(reprint.getReprintType()));
        } else {
            intent = new Intent(reprintView.getContext(), NewsDetailActivity.class);
        }
        intent.putExtra("BUNDLE_ID", reprint.getId());
        reprintView.getContext().startActivity(intent);
    }
}
