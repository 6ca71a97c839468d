/*
 * Finishes MyQuestionActivity when its back button is clicked, as the shared back listener does
 * for other screens.
 */
package net.milalio.milalio.mine;

import android.view.View;

/**
 * MyQuestionActivity's back button: closes the screen.
 */
class BackClickListener2 implements View.OnClickListener {

    private final MyQuestionActivity activity;

    BackClickListener2(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
