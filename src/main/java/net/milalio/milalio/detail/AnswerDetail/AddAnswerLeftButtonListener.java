package net.milalio.milalio.detail.AnswerDetail;

import android.view.View;

/**
 * The navigation bar's back button: leaves as the back key does, handing the draft back.
 */
class AddAnswerLeftButtonListener implements View.OnClickListener {

    private final AddAnswerActivity activity;

    AddAnswerLeftButtonListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
