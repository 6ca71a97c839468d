/*
 * Starts the answer submit on the owning AddAnswerActivity when the right navigation button is
 * tapped; the listener keeps no state of its own.
 */
package net.milalio.milalio.detail.AnswerDetail;

import android.view.View;

/**
 * The navigation bar's submit button.
 */
class AddAnswerRightButtonListener implements View.OnClickListener {

    private final AddAnswerActivity activity;

    AddAnswerRightButtonListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingAndSubmit();
    }
}
