/*
 * Base for vlayout sections made of exactly one row, inflated from layoutId, laid out by a
 * SingleLayoutHelper and bound by the subclass through onBindItem.
 */
package net.milalio.milalio.businese.team.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.heaven7.core.util.ViewHelper;

import net.milalio.milalio.adapter.ViewHolder2;

public abstract class SingleItemAdapter<T> extends DelegateAdapter.Adapter {
    protected T data;
    protected int layoutId;

    public SingleItemAdapter(T data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * Layout-only form: data stays null, so onBindItem gets null, as with the case-library banner,
     * which binds from its activity's own state.
     */
    public SingleItemAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder2(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same data object is passed on every rebind, so changing it and notifying the adapter
        // refreshes the row.
        onBindItem(new ViewHelper(holder.itemView), position, data);
    }

    public abstract void onBindItem(ViewHelper helper, int position, @Nullable T item);

    @Override
    public int getItemCount() {
        // Always one row, even when data is null.
        return 1;
    }
}
