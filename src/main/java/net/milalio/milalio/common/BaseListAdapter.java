package net.milalio.milalio.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list; subclasses make the rows. The list and the inflater are also
 * reachable under the older names mData and mInflater, and the context as mContext.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected Context mContext;
    protected LayoutInflater inflater;
    protected LayoutInflater mInflater;
    protected List<T> items;
    protected List<T> mData;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mInflater = inflater;
        this.items = items;
        this.mData = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }
}
