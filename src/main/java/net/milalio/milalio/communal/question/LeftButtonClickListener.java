package net.milalio.milalio.communal.question;

import android.view.View;

/**
 * The title bar's back button: leaves as the back key does (asking first when there is content).
 */
class LeftButtonClickListener implements View.OnClickListener {

    private final QuesAddActivity activity;

    LeftButtonClickListener(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
