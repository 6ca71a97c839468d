// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

import com.heaven7.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the items of a list or recycler adapter and tells the adapter what changed.
 * Positions given here are item positions (headers not counted).
 */
public class AdapterManager<T extends ISelectable> {

    /** What the owning adapter does when the items change. */
    interface Host {
        void onDataSetChanged();

        void onItemRangeChanged(int start, int count);

        void onItemRangeInserted(int start, int count);

        void onItemRangeRemoved(int start, int count);
    }

    /** Told about items that left the adapter. */
    public interface IAdapterDataRemovedObserver<T> {
        void onItemRangeRemoved(List<T> items);
    }

    /** Runs once, posted after the next item bind, with that bind's arguments. */
    public interface IPostRunnableCallback {
        void onPostCallback(int position, ISelectable item, int itemLayoutId, ViewHelper helper);
    }

    private final List<T> items;
    private final Host host;
    private final List<IAdapterDataRemovedObserver<T>> removeObservers = new ArrayList<>();
    private final List<IPostRunnableCallback> postCallbacks = new ArrayList<>();

    AdapterManager(List<T> items, Host host) {
        this.items = items != null ? items : new ArrayList<T>();
        this.host = host;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemSize() {
        return items.size();
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    public void addItem(T item) {
        items.add(item);
        host.onItemRangeInserted(items.size() - 1, 1);
    }

    public void addItems(List<T> list) {
        addItems(items.size(), list);
    }

    public void addItems(int index, List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(index, list);
        host.onItemRangeInserted(index, list.size());
    }

    public void removeItem(int position) {
        T removed = items.remove(position);
        host.onItemRangeRemoved(position, 1);
        dispatchRemoved(Collections.singletonList(removed));
    }

    public void removeItem(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    public void replaceAllItems(List<T> list) {
        List<T> old = list == items ? new ArrayList<T>() : new ArrayList<>(items);
        if (list != items) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
        host.onDataSetChanged();
        dispatchRemoved(old);
    }

    public void clearItems() {
        List<T> old = new ArrayList<>(items);
        items.clear();
        host.onDataSetChanged();
        dispatchRemoved(old);
    }

    public void notifyItemChanged(int position) {
        host.onItemRangeChanged(position, 1);
    }

    public void registerAdapterDataRemoveObserver(IAdapterDataRemovedObserver<T> observer) {
        if (!removeObservers.contains(observer)) {
            removeObservers.add(observer);
        }
    }

    public void unregisterAdapterDataRemoveObserver(IAdapterDataRemovedObserver<T> observer) {
        removeObservers.remove(observer);
    }

    public void addPostRunnableCallback(IPostRunnableCallback callback) {
        postCallbacks.add(callback);
    }

    /** Posts the pending callbacks to the bound item view, with the bind's arguments. */
    void runPostCallbacks(final int position, final ISelectable item, final int layoutId, final ViewHelper helper) {
        if (postCallbacks.isEmpty()) {
            return;
        }
        final List<IPostRunnableCallback> callbacks = new ArrayList<>(postCallbacks);
        postCallbacks.clear();
        helper.getRootView().post(new Runnable() {
            @Override
            public void run() {
                for (IPostRunnableCallback callback : callbacks) {
                    callback.onPostCallback(position, item, layoutId, helper);
                }
            }
        });
    }

    private void dispatchRemoved(List<T> removed) {
        if (removed.isEmpty()) {
            return;
        }
        for (IAdapterDataRemovedObserver<T> observer : new ArrayList<>(removeObservers)) {
            observer.onItemRangeRemoved(removed);
        }
    }
}
