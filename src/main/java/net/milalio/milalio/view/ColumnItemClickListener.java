package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.SudokuEntity;

/**
 * A grid entry was tapped (the cell's tag is the entry): it is counted and opened if it is open.
 */
class ColumnItemClickListener implements View.OnClickListener {

    private final HomeDynamicView dynamicView;

    ColumnItemClickListener(HomeDynamicView dynamicView) {
        this.dynamicView = dynamicView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof SudokuEntity) {
            dynamicView.doClickListener((SudokuEntity) v.getTag());
        }
    }
}
