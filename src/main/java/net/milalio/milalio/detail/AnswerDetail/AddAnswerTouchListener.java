package net.milalio.milalio.detail.AnswerDetail;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the picture row hides the keyboard of the answer field; the touch goes on to the row.
 */
class AddAnswerTouchListener implements View.OnTouchListener {

    private final AddAnswerActivity activity;

    AddAnswerTouchListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.answerEdit.getWindowToken(), 0);
        }
        return false;
    }
}
