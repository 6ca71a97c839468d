/*
 * Base for vlayout sections that show one row per list item, each row inflated from the same
 * layout and bound by a subclass through onBindItem, with a ViewHelper around the row.
 */
package net.milalio.milalio.businese.team.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.adapter.ViewHolder2;

public abstract class ListItemAdapter<T> extends DelegateAdapter.Adapter {

    protected List<T> items;
    protected int layoutId;

    public ListItemAdapter( List<T> items,int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder2(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T t = null;
        // A null or empty list gives a count of 0, so a bind should not arrive here; the guard
        // still passes null rather than indexing an empty list.
        if (items != null && !items.isEmpty()) {
            t = items.get(position);
        }
        onBindItem(new ViewHelper(holder.itemView), position, t);
    }

    /**
     * Subclasses get the item at the row's position; it is null only when the list is null or
     * empty.
     */
    public abstract void onBindItem(ViewHelper helper, int position, @Nullable T item);

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
