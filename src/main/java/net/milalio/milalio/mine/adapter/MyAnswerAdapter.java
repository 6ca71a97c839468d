package net.milalio.milalio.mine.adapter;

import android.content.Context;

/**
 * Rows of MyAnswerActivity: each answered question, shown like a row of the question list.
 */
public class MyAnswerAdapter extends MyQuestionAdapter {

    public MyAnswerAdapter(Context context) {
        super(context);
    }

    public void clear() {
        clearData();
    }
}
