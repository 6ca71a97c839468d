/*
 * Walks labelIds to find the index of the checked id and turns the pager to that index; an id
 * missing from labelIds changes nothing.
 */
package net.milalio.milalio.home;

import android.widget.RadioGroup;

/**
 * A checked label turns the pager to the page at the same index.
 */
class LabelCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final HomeMainFragment fragment;

    LabelCheckedListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < fragment.labelIds.length; i++) {
            if (fragment.labelIds[i] == checkedId) {
                // The pager only turns when it is elsewhere, so a label checked because of a page
                // change does not set the same page again.
                if (fragment.pager.getCurrentItem() != i) {
                    fragment.pager.setCurrentItem(i);
                }
                return;
            }
        }
    }
}
