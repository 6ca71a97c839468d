package net.milalio.milalio.detail.casedetail;

import android.view.View;

/**
 * The navigation bar's back button: leaves as the back key does, handing the draft back.
 */
class TabClickListener implements View.OnClickListener {

    private final AddCaseComment activity;

    TabClickListener(AddCaseComment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
