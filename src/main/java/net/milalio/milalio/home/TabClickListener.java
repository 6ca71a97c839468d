/*
 * Dispatches clicks by view id for DiseaseTagMainPageActivity. Back finishes the activity, and
 * share opens the more menu anchored at the clicked view. The switch starts
 * DiseaseVideoPageActivity with the disease id and name as BUNDLE_ID and BUNDLE_DATA. Other ids
 * are ignored.
 */
package net.milalio.milalio.home;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.ContributionChartsActivity;

/**
 * Clicks on the disease page: back, share, the switch to the disease's videos, and the way to the
 * disease's contribution charts.
 */
class TabClickListener implements View.OnClickListener {

    private final DiseaseTagMainPageActivity activity;

    TabClickListener(DiseaseTagMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.lay_share:
                activity.showMoreMenu(v);
                break;
            case R.id.ll_change:
                Intent videos = new Intent(activity, DiseaseVideoPageActivity.class);
                videos.putExtra("BUNDLE_ID", activity.diseaseId);
                videos.putExtra("BUNDLE_DATA", activity.diseaseName);
                activity.startActivity(videos);
                break;
            // Both ids fall into one branch, so a tap on either starts the charts screen.
            case R.id.fl_con_list:
            case R.id.tv_con_list:
                Intent charts = new Intent(activity, ContributionChartsActivity.class);
                // The cast sends the id as a long extra; here BUNDLE_DATA holds the fixed word
                // "disease" instead of the disease name.
                charts.putExtra("BUNDLE_ID", (long) activity.diseaseId);
                charts.putExtra("BUNDLE_DATA", "disease");
                activity.startActivity(charts);
                break;
        }
    }
}
