package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the old mine list adapters: the rows are a list the screen reads and changes through
 * getData, then notifyDataSetChanged.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final ArrayList<T> data;

    ListDataAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void appendData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
