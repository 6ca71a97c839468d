/*
 * Binds a ToutiaoListData item as a row holding a horizontal list of promote entries.
 * createViewHolder inflates the row and bindViewHolder passes the data to bindData. bindData gives
 * the nested RecyclerView a horizontal layout manager, then either removes its adapter when the
 * list is null or empty, or installs a PromoteItemAdapter over the list.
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

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.model.ToutiaoListData;
import net.milalio.milalio.businese.home.toutiao.adapter.PromoteItemAdapter;
import net.milalio.milalio.businese.home.toutiao.article.PromoteEntity;

public class FeedTypeFeedActivityViewBinder extends BaseFeedTypeViewBinder<ToutiaoListData> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * The cast holds only for holders made by this binder's createViewHolder.
     */
    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull ToutiaoListData data) {
        bindData((ViewHolder) holder, data);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_feed_slip_promote, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The horizontal layout manager is set before the empty check, so even an empty item gets it.
     * In that case the adapter is removed.
     */
    protected void bindData(@NonNull final ViewHolder holder, @NonNull final ToutiaoListData data) {

        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<PromoteEntity> list = data.getList();
        if (list == null || list.size() == 0) {
            holder.mRecyclerView.setAdapter(null);
            return;
        }

        // The adapter is built with the row context and the layout it inflates for each promote
        // entry.
        PromoteItemAdapter adapter2 = new PromoteItemAdapter(holder.itemView.getContext(), R.layout.view_feed_sub_slip_operate);
        // The list is handed to the adapter before it is attached, so the first layout already
        // sees the entries.
        adapter2.setDataList(list);
        holder.mRecyclerView.setAdapter(adapter2);
        // notifyDataSetChanged after attaching makes the nested list redraw all entries of the
        // fresh adapter.
        adapter2.notifyDataSetChanged();

    }

    /**
     * Row view holder with one nested RecyclerView, filled by ButterKnife in the constructor.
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
