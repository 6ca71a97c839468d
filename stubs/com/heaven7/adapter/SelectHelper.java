// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

import java.util.List;

/** Single-choice selection over an adapter's items, kept in the items' own selected flags. */
public class SelectHelper<T extends ISelectable> {

    private final AdapterManager<T> manager;

    SelectHelper(AdapterManager<T> manager) {
        this.manager = manager;
    }

    /** Flips the item at position; selecting it unselects the one selected before. */
    public void toogleSelected(int position) {
        List<T> items = manager.getItems();
        T item = items.get(position);
        if (!item.isSelected()) {
            for (int i = 0, size = items.size(); i < size; i++) {
                if (i != position && items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                    manager.notifyItemChanged(i);
                }
            }
        }
        item.setSelected(!item.isSelected());
        manager.notifyItemChanged(position);
    }
}
