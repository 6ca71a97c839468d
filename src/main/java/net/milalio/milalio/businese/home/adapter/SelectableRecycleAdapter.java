/*
 * Adds attach and detach notices to a quick recycler adapter. Listeners registered with
 * addListener are told, in the order they were added, whenever the adapter is attached to or
 * detached from a RecyclerView, after the base class has handled the event.
 */
package net.milalio.milalio.businese.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.home.extra.AttachListenable;

public abstract class SelectableRecycleAdapter<T extends ISelectable> extends QuickRecycleViewAdapter<T>
        implements AttachListenable {

    private ArrayList<AttachListener> attachListeners;

    public SelectableRecycleAdapter(int layoutId, List<T> items) {
        super(layoutId, items);
    }

    @Override
    public void addListener(AttachListener listener) {
        // The list is created on the first registration. Duplicates are kept, so a listener added
        // twice is called twice per event.
        if (attachListeners == null) {
            attachListeners = new ArrayList<>();
        }
        attachListeners.add(listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Until a listener is registered the list is still null, which is why it is checked here.
        if (attachListeners != null && attachListeners.size() > 0) {
            for (AttachListener listener : attachListeners) {
                listener.onAttached(recyclerView, this);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (attachListeners != null && attachListeners.size() > 0) {
            for (AttachListener listener : attachListeners) {
                listener.onDetached(recyclerView, this);
            }
        }
    }
}
