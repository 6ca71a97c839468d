package net.milalio.milalio.communal.labelselect;

import android.view.View;

/**
 * "Done": a changed choice of topics is saved; an unchanged one just closes the screen.
 */
class DoneClickListener implements View.OnClickListener {

    private final LableSubscribeActivity activity;

    DoneClickListener(LableSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasSelectionChanged()) {
            activity.saveSubscription();
        } else {
            activity.finish();
        }
    }
}
