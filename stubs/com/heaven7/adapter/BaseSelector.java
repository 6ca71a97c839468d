// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

/** An ISelectable that keeps its selected state in a field. */
public class BaseSelector implements ISelectable {

    private boolean selected;

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
