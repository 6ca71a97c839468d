// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.heaven7.core.util.ViewHelper;

import java.util.List;

/** ListView adapter over a list of items: each row is inflated from one layout and bound by {@link #onBindData}. */
public abstract class QuickAdapter<T extends ISelectable> extends BaseAdapter {

    private final int layoutId;
    private final AdapterManager<T> adapterManager;

    public QuickAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.adapterManager = new AdapterManager<>(items, new AdapterManager.Host() {
            @Override
            public void onDataSetChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }
        });
    }

    /** Binds one item to its row. */
    protected abstract void onBindData(Context context, int position, T item, int itemLayoutId, ViewHelper helper);

    public AdapterManager<T> getAdapterManager() {
        return adapterManager;
    }

    @Override
    public int getCount() {
        return adapterManager.getItemSize();
    }

    @Override
    public T getItem(int position) {
        return adapterManager.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int itemLayoutId = layoutId;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        }
        ViewHelper helper = new ViewHelper(convertView);
        onBindData(parent.getContext(), position, item, itemLayoutId, helper);
        adapterManager.runPostCallbacks(position, item, itemLayoutId, helper);
        return convertView;
    }
}
