package net.milalio.milalio.communal.question;

import android.view.View;

/**
 * The leave-question dialog's confirm button: drops the unsent question and closes the screen.
 */
class UnreadCountCallback implements View.OnClickListener {

    private final QuesAddActivity activity;

    UnreadCountCallback(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
