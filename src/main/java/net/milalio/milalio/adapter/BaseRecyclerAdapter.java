package net.milalio.milalio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with an item click listener for subclasses to call.
 * mContext is the RecyclerView's context once the adapter is attached.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    protected ItemClickListener<T> mOnItemClickListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the items; null empties the list.
     */
    public void setDataList(List<T> list) {
        mDataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void replace(List<T> data) {
        setDataList(data);
    }

    /**
     * Appends the items at the end.
     */
    public void add(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = mDataList.size();
            mDataList.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void clear() {
        mDataList = new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
