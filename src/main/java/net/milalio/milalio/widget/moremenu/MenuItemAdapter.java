/*
 * Binds MenuItem rows to view_menu_item layouts and reports taps through an AdapterView-style
 * listener. Alongside the rows it keeps a ListView that is never shown, whose ArrayAdapter holds
 * each row's kind in the same order. That ListView is passed as the parent of each click, so the
 * listener can look up a tapped row's kind by position. setItems is the only place both lists are
 * filled together.
 */
package net.milalio.milalio.widget.moremenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

/**
 * The rows of the more menu. A tap reaches the listener as a list item click whose adapter holds
 * the rows' kinds (parent.getAdapter().getItem(position) is the MenuItemType).
 */
public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ViewHolder> {

    /**
     * Told which row was tapped.
     */
    public interface OnMenuItemClickListener extends AdapterView.OnItemClickListener {
    }

    private final Context context;
    /**
     * Never null: setItems turns null into an empty list.
     */
    private List<MenuItem> items = new ArrayList<>();
    private OnMenuItemClickListener listener;
    /**
     * Never shown. It serves only as the AdapterView given to the listener.
     */
    private final ListView typesView;
    /**
     * Mirrors items by position: entry i is the kind of row i.
     */
    private final ArrayAdapter<MenuItemType> typesAdapter;

    public MenuItemAdapter(Context context) {
        this.context = context;
        typesView = new ListView(context);
        typesAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        typesView.setAdapter(typesAdapter);
    }

    public List<MenuItem> getItems() {
        // The live list. Changes made through it are not copied into typesAdapter, which only
        // setItems fills.
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items == null ? new ArrayList<MenuItem>() : items;
        typesAdapter.clear();
        // Copies each kind in order so positions match the rows.
        for (MenuItem item : this.items) {
            typesAdapter.add(item.getType());
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        if (holder.title != null) {
            // An empty or null title falls back to the kind's own text.
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.title.setText(item.getType().getValueId());
            } else {
                holder.title.setText(item.getTitle());
            }
        }
        // A new listener is set on every bind; the position is read at click time instead of being
        // captured from the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current position of the row. It is NO_POSITION while the row is being removed or
                // the data has changed but the layout has not caught up, and such taps are
                // dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // Passes the hidden list as parent, the tapped row as view, and the position
                    // as both position and id.
                    listener.onItemClick(typesView, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // May be null if the layout has no tv_menu_item view; binding checks for that.
            title = (TextView) itemView.findViewById(R.id.tv_menu_item);
        }
    }
}
