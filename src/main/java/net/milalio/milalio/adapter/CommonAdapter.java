/*
 * Binds every row with one layout. Whatever the view type, onCreateViewHolder builds the holder
 * from layoutId with ViewHolder2.create. onBindViewHolder sets the row's click handler and then
 * hands the holder to the subclass's convert().
 */
package net.milalio.milalio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout, each bound by convert(); a tap on a row goes to the item click listener.
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    private final int layoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
        // The given list is kept, not copied, so later changes the caller makes to it show once
        // the adapter is notified.
        this.mDataList = data != null ? data : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * This adapter, for code inside convert() that refreshes its own rows.
     */
    public CommonAdapter<T> getAdapter() {
        return this;
    }

    public abstract void convert(ViewHolder2 holder, int position, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T item = mDataList.get(position);
        // With no listener set, the handler is cleared, since a recycled row may still carry one
        // from an earlier bind.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item, v);
                }
            }
        });
        // The cast relies on every holder here coming from ViewHolder2.create in
        // onCreateViewHolder.
        convert((ViewHolder2) holder, position, item);
    }

}
