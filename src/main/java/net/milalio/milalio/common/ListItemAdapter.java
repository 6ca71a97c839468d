/*
 * BaseAdapter over a list the caller supplies: getCount, getItem and getItemId read that list,
 * addItems and clearItems change it in place and call notifyDataSetChanged, and getView inflates
 * the given layout and hands the view, the whole list and the position to an ItemBinder.
 */
package net.milalio.milalio.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * item's data is a List
 * 
 * @param <E> item's data type <b>such as List&lt;String></b>
 */
public class ListItemAdapter<E extends List> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected E items;

    private int layoutResId;
    
    private ItemBinder itemBinder;
    
    public ListItemAdapter(Context context, E items) {
        // With no layout and no binder, getView returns convertView as it was passed, neither
        // inflating nor binding.
        this(context, 0, items, null);
    }
    
    public ListItemAdapter(Context context, int resLayout, E items, ItemBinder itemBinder) {
        this.context = context;
        layoutResId = resLayout;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemBinder = itemBinder;
    }

    public void addItems(E list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    public E getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null && layoutResId != 0) {
            // A recycled view is reused, and the layout is inflated only when none is given.
            convertView = inflater.inflate(layoutResId, null);
        }
        if (itemBinder != null) {   // bind view
            itemBinder.bindView(convertView, items, position);
        }
        return convertView;
    }

}
