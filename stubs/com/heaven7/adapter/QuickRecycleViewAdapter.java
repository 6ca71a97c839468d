// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heaven7.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with optional header and footer views: each item row is
 * inflated from {@link #getItemLayoutId(int, ISelectable)} and bound by {@link #onBindData}.
 */
public abstract class QuickRecycleViewAdapter<T extends ISelectable>
        extends RecyclerView.Adapter<QuickRecycleViewAdapter.ViewHolder> {

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final int layoutId;
    private final AdapterManager<T> adapterManager;
    private SelectHelper<T> selectHelper;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public QuickRecycleViewAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.adapterManager = new AdapterManager<>(items, new AdapterManager.Host() {
            @Override
            public void onDataSetChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + getHeaderSize(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + getHeaderSize(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + getHeaderSize(), count);
            }
        });
    }

    /** Binds one item to its row; position is the item position (headers not counted). */
    protected abstract void onBindData(Context context, int position, T item, int itemLayoutId, ViewHelper helper);

    /** The row layout of the item at position; by default the layout given to the constructor. */
    protected int getItemLayoutId(int position, T item) {
        return layoutId;
    }

    public AdapterManager<T> getAdapterManager() {
        return adapterManager;
    }

    public SelectHelper<T> getSelectHelper() {
        if (selectHelper == null) {
            selectHelper = new SelectHelper<>(adapterManager);
        }
        return selectHelper;
    }

    public int getHeaderSize() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        int index = footers.indexOf(view);
        if (index >= 0) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + adapterManager.getItemSize() + index);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapterManager.getItemSize() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int itemPosition = position - headers.size();
        if (itemPosition >= adapterManager.getItemSize()) {
            return TYPE_FOOTER_BASE + itemPosition - adapterManager.getItemSize();
        }
        return getItemLayoutId(itemPosition, adapterManager.getItemAt(itemPosition));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            view = headers.get(viewType - TYPE_HEADER_BASE);
        } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
            view = footers.get(viewType - TYPE_FOOTER_BASE);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int itemPosition = position - headers.size();
        if (itemPosition < 0 || itemPosition >= adapterManager.getItemSize()) {
            return;
        }
        T item = adapterManager.getItemAt(itemPosition);
        int itemLayoutId = holder.getItemViewType();
        onBindData(holder.itemView.getContext(), itemPosition, item, itemLayoutId, holder.helper);
        adapterManager.runPostCallbacks(itemPosition, item, itemLayoutId, holder.helper);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewHelper helper;

        public ViewHolder(View itemView) {
            super(itemView);
            helper = new ViewHelper(itemView);
        }
    }
}
