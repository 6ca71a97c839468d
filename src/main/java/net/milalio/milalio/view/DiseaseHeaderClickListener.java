package net.milalio.milalio.view;

import android.view.View;

/**
 * Passes clicks on DiseaseHeaderView's change button to the listener its page set.
 */
class DiseaseHeaderClickListener implements View.OnClickListener {

    private final DiseaseHeaderView headerView;

    DiseaseHeaderClickListener(DiseaseHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        if (headerView.mOnClickLisener != null) {
            headerView.mOnClickLisener.onClick(v);
        }
    }
}
