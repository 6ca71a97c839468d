/*
 * Hands the appraisal score to the view's submit callback as a whole-number string. The cast drops
 * any fraction, so a score of 4.5 becomes "4".
 */
package net.milalio.milalio.view;

import android.view.View;

/**
 * Submits the appraisal: the star count, as text.
 */
class SubmitClickListener implements View.OnClickListener {

    private final AppraseView appraseView;

    SubmitClickListener(AppraseView appraseView) {
        this.appraseView = appraseView;
    }

    @Override
    public void onClick(View v) {
        if (appraseView.mOnSubmitClick != null) {
            appraseView.mOnSubmitClick.OnSubmit(String.valueOf((int) appraseView.getScore()));
        }
    }
}
