/*
 * Dispatches clicks on the disease video page by view id. Back closes the page, share opens the
 * more menu, and the switch opens the disease's case page. Clicks from any other view id do
 * nothing.
 */
package net.milalio.milalio.home;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.R;

/**
 * Clicks on the disease video page: back, share, and the switch to the disease's cases.
 */
class DiseaseVideoClickListener implements View.OnClickListener {

    private final DiseaseVideoPageActivity activity;

    DiseaseVideoClickListener(DiseaseVideoPageActivity activity) {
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
            // Sends the disease id and name under the same keys ChannelItemClickListener uses. The
            // video page is not finished, so back returns to it.
            case R.id.ll_change:
                Intent cases = new Intent(activity, DiseaseTagMainPageActivity.class);
                cases.putExtra("BUNDLE_ID", activity.diseaseId);
                cases.putExtra("BUNDLE_DATA", activity.diseaseName);
                activity.startActivity(cases);
                break;
        }
    }
}
