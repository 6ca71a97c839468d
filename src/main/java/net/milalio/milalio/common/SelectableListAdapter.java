/*
 * Lets a selectable recycler adapter act as a ListDataContainer by forwarding clear, add and size
 * calls to its adapter manager.
 */
package net.milalio.milalio.common;

import com.heaven7.adapter.ISelectable;

import java.util.List;

import net.milalio.milalio.businese.home.adapter.SelectableRecycleAdapter;

/**
 * An adapter of selectable items that also works as a list data container.
 */
public abstract class SelectableListAdapter<T extends ISelectable>
        extends SelectableRecycleAdapter<T> implements ListDataContainer<List<T>> {
    public SelectableListAdapter(int layoutId, List<T> l) {
        super(layoutId, l);
    }
    @Override
    public void clear() {
        getAdapterManager().clearItems();
    }

    @Override
    public void addItems2(List<T> items) {
        // Null or empty lists never reach the manager.
        if(items != null && !items.isEmpty()) {
            getAdapterManager().addItems(items);
        }
    }

    @Override
    public boolean hasItems() {
        // Based on size2, so both report the same count.
        return size2() > 0;
    }

    @Override
    public int size2() {
        return getAdapterManager().getItemSize();
    }
}
