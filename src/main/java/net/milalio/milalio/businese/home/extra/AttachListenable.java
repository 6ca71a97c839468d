package net.milalio.milalio.businese.home.extra;

import android.support.v7.widget.RecyclerView;

/**
 * i can listen attach and detach at RecyclerView. only for RecyclerView.
 */
public interface AttachListenable {

    /**
     * Receives attach and detach callbacks with the RecyclerView and its adapter.
     */
    void addListener(AttachListener listener);

    interface AttachListener{
        void onAttached(RecyclerView rv, RecyclerView.Adapter adapter);
        void onDetached(RecyclerView rv, RecyclerView.Adapter adapter);
    }
}
