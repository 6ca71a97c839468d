/*
 * Wraps one row view for a RecyclerView and keeps a cache of child views by id. create inflates a
 * layout, while fromView wraps a view that already exists. Each setter looks up its child through
 * getView and returns the holder, so several setters can be called in one chain.
 */
package net.milalio.milalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A RecyclerView holder that finds child views once and offers chained setters on them.
 */
public class ViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * getView fills this as ids are asked for. A lookup that finds nothing stores null, which
     * SparseArray.get returns the same way as a missing key, so that lookup runs again on the next
     * call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder2(View itemView) {
        super(itemView);
    }

    public static ViewHolder2 create(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // only supplies layout params.
        return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public static ViewHolder2 fromView(View itemView) {
        return new ViewHolder2(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The view must be a TextView or a subclass of it, else the cast throws.
     */
    public ViewHolder2 setText2(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHolder2 setVisible(int id, boolean visible) {
        // Hidden views use GONE rather than INVISIBLE, so they take no room in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder2 setImageResource2(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public ViewHolder2 setOnClickListener2(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
