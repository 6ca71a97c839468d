/*
 * Adds a progress row in front of MsgListAdapter's message rows, shifting every message position
 * by one while loading is on and mapping each position back before it delegates to the parent.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.realm.RealmResults;

import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;

/**
 * The messages of a chat; while earlier messages load (setLoading(true)) a progress row stands
 * above them.
 */
public class ChatMessageAdapter extends MsgListAdapter {

    /**
     * Must not equal any view type that MsgListAdapter returns, or a message row would get the
     * progress view.
     */
    private static final int TYPE_LOADING = -1;

    private boolean loading;

    public ChatMessageAdapter(RealmResults<MsgDbEntity> data) {
        super(data);
    }

    public void setLoading(boolean loading) {
        // Only a real change redraws, so repeated calls with the same value cost nothing.
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    /**
     * While loading, adapter position 5 maps to parent position 4, and position 0 is the progress
     * row.
     */
    private int offset() {
        return loading ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        if (loading && position == 0) {
            return TYPE_LOADING;
        }
        return super.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return ViewHolder2.fromView(new ProgressBar(parent.getContext()));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row has nothing to bind; message rows are bound at their shifted position.
        if (holder.getItemViewType() != TYPE_LOADING) {
            super.onBindViewHolder(holder, position - offset());
        }
    }
}
