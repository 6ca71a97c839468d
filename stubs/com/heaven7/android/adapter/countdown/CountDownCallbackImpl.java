// Stand-in for heaven7 adapter countdown (com.heaven7.android.adapter.countdown), which no registry here serves.
package com.heaven7.android.adapter.countdown;

import android.widget.TextView;

/** Shows each tick of an item's countdown in a TextView, as the text {@link #format} makes. */
public abstract class CountDownCallbackImpl {

    private final int position;
    final TextView textView;

    public CountDownCallbackImpl(int position, TextView textView) {
        this.position = position;
        this.textView = textView;
    }

    protected abstract CharSequence format(int position, ILeftTimeGetter obj, long leftTime);

    void onTick(ILeftTimeGetter obj, long leftTime) {
        textView.setText(format(position, obj, leftTime));
    }
}
