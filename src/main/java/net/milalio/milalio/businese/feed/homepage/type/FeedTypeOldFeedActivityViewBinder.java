/*
 * Shows a horizontally scrolling strip of promoted items inside one feed row. onBindViewHolder
 * casts the row item to SelectedItemData. bindSlipPromote then gives the holder's nested
 * RecyclerView a horizontal LinearLayoutManager and a fresh SelectedItemAdapter over the item's
 * spread list. The adapter is built with the view_feed_sub_slip_operate layout.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.businese.home.toutiao.adapter.SelectedItemAdapter;
import net.milalio.milalio.entity.SelectedItemEntity;

public class FeedTypeOldFeedActivityViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            @NonNull Object item) {
        bindSlipPromote((ViewHolder) holder, (SelectedItemData) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.view_feed_slip_promote, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindSlipPromote(@NonNull ViewHolder holder,
            @NonNull SelectedItemData item) {
        // A new layout manager is set on each bind, replacing the one left from the row's previous
        // item.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        List<SelectedItemEntity.CommonItemEntity> spreadList = item.getSpreadList();
        // A null or empty spread list clears any previous adapter and returns early.
        if (spreadList == null || spreadList.size() == 0) {
            holder.mRecyclerView.setAdapter(null);
            return;
        }
        // A new adapter per bind keeps this row's list apart from whatever item the recycled
        // holder showed before.
        SelectedItemAdapter selectedItemAdapter = new SelectedItemAdapter(
             holder.itemView.getContext(), R.layout.view_feed_sub_slip_operate);
        // The data list is set before setAdapter, so the nested list already has its items when
        // attached.
        selectedItemAdapter.setDataList(spreadList);
        holder.mRecyclerView.setAdapter(selectedItemAdapter);
        selectedItemAdapter.notifyDataSetChanged();

    }

    /**
     * ButterKnife.bind finds item_recyclerView as a required view, so view_feed_slip_promote must
     * contain it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_recyclerView)
        RecyclerView mRecyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
