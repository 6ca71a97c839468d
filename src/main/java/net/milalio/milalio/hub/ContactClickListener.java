package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.entity.SudokuEntity;

/**
 * An entry of the circle tab's grid: checks that it is open, then opens it.
 */
class ContactClickListener implements View.OnClickListener {

    private final HubMainFragment fragment;

    ContactClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof SudokuEntity) {
            fragment.checkSudokuOpen((SudokuEntity) v.getTag());
        }
    }
}
