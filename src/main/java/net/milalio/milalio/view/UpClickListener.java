package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.CountFormatter;

/**
 * UpView's own click handler: the box has already toggled, so the count follows the new state; the
 * state listener then runs (debounced through change()), and last the listener the page set.
 */
class UpClickListener implements View.OnClickListener {

    private final UpView upView;

    UpClickListener(UpView upView) {
        this.upView = upView;
    }

    @Override
    public void onClick(View v) {
        if (upView.isChecked()) {
            upView.mData++;
        } else if (upView.mData > 0) {
            upView.mData--;
        }
        upView.setText(CountFormatter.formatCount(upView.mData));
        upView.change();
        if (upView.mOutClickListener != null) {
            upView.mOutClickListener.onClick(v);
        }
    }
}
