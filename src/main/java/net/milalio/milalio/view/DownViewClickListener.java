package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.utils.CountFormatter;

/**
 * DownView's own click handler: the box has already toggled, so the count follows the new state; the
 * state listener then runs (debounced through change()), and last the listener the page set.
 */
class DownViewClickListener implements View.OnClickListener {

    private final DownView downView;

    DownViewClickListener(DownView downView) {
        this.downView = downView;
    }

    @Override
    public void onClick(View v) {
        if (downView.isChecked()) {
            downView.mData++;
        } else if (downView.mData > 0) {
            downView.mData--;
        }
        downView.setText(CountFormatter.formatCount(downView.mData));
        downView.change();
        if (downView.mOutClickListener != null) {
            downView.mOutClickListener.onClick(v);
        }
    }
}
