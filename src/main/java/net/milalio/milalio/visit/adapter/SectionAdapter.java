/*
 * One set of section data serves both a RecyclerView and an AbsListView such as a GridView by
 * implementing both adapter contracts. Both paths share the list and bind(), so a section looks
 * the same in either: its name, its selected state and a matching colour, with the section as the
 * view's tag. RecyclerView changes reach list observers through a bridge set up in the
 * constructor. Taps go to different listeners: OnItemClickListener for the RecyclerView path,
 * ClickListener and ItemClickListener for the GridView path.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;

/**
 * The sections (TopicEntity) to pick from, the selected one highlighted. Serves a RecyclerView grid
 * and a GridView alike; each item view is tagged with its section.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.LinearViewHolder>
        implements ListAdapter {

    /** Tap on a section of a GridView. */
    public interface ClickListener {
        /**
         * Gets the tapped section, read from the view's tag, and the view itself.
         */
        void onClicked(TopicEntity entity, View v);
    }

    /** Tap on a section of a GridView, by position. */
    public interface ItemClickListener {
        /**
         * The position is the one the row was bound with.
         */
        void onItemClick(TopicEntity entity, int position);
    }

    /** Tap on a section of a RecyclerView. */
    public interface OnItemClickListener {
        /**
         * Gets the holder, so the caller can read its position or item view.
         */
        void onItemClick(LinearViewHolder holder, View view);
    }

    public static class LinearViewHolder extends RecyclerView.ViewHolder {
        LinearViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Public and returned live by getData; changes made there directly notify no one until
     * notifyDataSetChanged is called.
     */
    public final List<TopicEntity> mData = new ArrayList<>();
    private final Context context;
    /**
     * Holds the observers that ListView and GridView register through registerDataSetObserver.
     */
    private final DataSetObservable listObservers = new DataSetObservable();
    private ClickListener clickListener;
    private ItemClickListener itemClickListener;
    private OnItemClickListener onItemClickListener;

    public SectionAdapter(Context context) {
        this.context = context;
        // notifyDataSetChanged also reaches the GridViews showing this adapter.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listObservers.notifyChanged();
            }
        });
    }

    /**
     * Copies the given list; null empties the adapter.
     */
    public void setData(List<TopicEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<TopicEntity> getData() {
        return mData;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, a null collection is not allowed here.
     */
    public void addAll(Collection<TopicEntity> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * An overload of the name above; which listener is set depends on the argument's type.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the item view for both paths, with 10 density-scaled pixels of padding on each side
     * and centred text.
     */
    private TextView newItemView() {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Sets every visual property on each call, so a recycled view keeps nothing from its last
     * section.
     */
    private void bind(TextView view, final int position) {
        final TopicEntity entity = mData.get(position);
        view.setText(entity.getTopicName());
        view.setSelected(entity.isSelect());
        view.setTextColor(context.getResources().getColor(entity.isSelect() ? R.color.bg_color_red_1 : R.color.font_color_777777));
        view.setTag(entity);
    }

    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinearViewHolder(newItemView());
    }

    @Override
    public void onBindViewHolder(final LinearViewHolder holder, int position) {
        // The item view is always the TextView from onCreateViewHolder.
        bind((TextView) holder.itemView, position);
        // A new listener on each bind; it reads onItemClickListener at tap time, so a listener set
        // later still fires.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // ListAdapter, for GridViews

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the GridView's recycled view when it is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newItemView();
        bind(view, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the section from the tag set in bind, so it matches what the view shows.
                TopicEntity entity = (TopicEntity) v.getTag();
                // Both listeners may be set; ClickListener is called first.
                if (clickListener != null) {
                    clickListener.onClicked(entity, v);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(entity, position);
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // One view type; getItemViewType comes from RecyclerView.Adapter and returns 0 for every
        // position.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every section can be tapped.
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }
}
