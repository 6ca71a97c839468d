/*
 * Holds one RealmResults at a time and reports its size as the item count; concrete subclasses
 * supply the view holders. When autoUpdate is true, setData moves the shared changeListener from
 * the old results to the new ones. lastCount records the size the adapter last showed, so each
 * change callback can work out how many rows were appended.
 */
package net.milalio.milalio.utils;

import android.support.v7.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * A RecyclerView adapter over a live Realm query. With autoUpdate the rows are redrawn after each
 * write, and rows added at the end are reported to the item-changed listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RealmBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemChangedListener {
        void onItemInserted(int position, int count);
    }

    private RealmResults data;
    private final boolean autoUpdate;
    private OnItemChangedListener itemChangedListener;
    // Size at the last setData call or change callback; the baseline for counting appended rows.
    private int lastCount;

    private final RealmChangeListener<RealmResults> changeListener = new RealmChangeListener<RealmResults>() {
        @Override
        public void onChange(RealmResults element) {
            if (element != data) {
                return; // results replaced by updateData
            }
            int count = element.size();
            int before = lastCount;
            lastCount = count;
            notifyDataSetChanged();
            // Growth from 5 to 8 rows redraws everything and then reports onItemInserted(5, 3); a
            // shrink or an equal size only redraws.
            if (count > before && itemChangedListener != null) {
                itemChangedListener.onItemInserted(before, count - before);
            }
        }
    };

    public RealmBaseAdapter(RealmResults<? extends RealmObject> data, boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        setData(data);
    }

    private void setData(RealmResults<? extends RealmObject> data) {
        // Both the add and the remove depend on the final autoUpdate, so a listener is only
        // removed where one was added.
        if (this.data != null && autoUpdate) {
            this.data.removeChangeListener(changeListener);
        }
        this.data = data;
        this.lastCount = data == null ? 0 : data.size();
        if (data != null && autoUpdate) {
            this.data.addChangeListener(changeListener);
        }
    }

    /**
     * Shows another query's rows in place of the current ones.
     */
    public void updateData(RealmResults<? extends RealmObject> data) {
        setData(data);
        // setData itself does not redraw, so this call is what makes the new rows appear.
        notifyDataSetChanged();
    }

    public RealmResults getData() {
        return data;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        itemChangedListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
