/*
 * Binds an ExpertEntity as a row that contains a horizontal, nested list of experts.
 * createViewHolder inflates the row and bindViewHolder passes the entity to bindData, which builds
 * a RecommendExpertAdapter over the expert list and installs it on the nested RecyclerView. The
 * row's adapter position is passed to that adapter at bind time.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.adapter.RecommendExpertAdapter;
import net.milalio.milalio.entity.ExpertEntity;
import net.milalio.milalio.entity.UserDetailEntity;

public class FeedTypeExpertViewBinder extends BaseFeedTypeViewBinder<ExpertEntity> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * The cast holds only for holders created by this binder.
     */
    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull ExpertEntity data) {
        bindData((ViewHolder) holder, data);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_feed_recommend_experts, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null or empty expert list returns early. The nested list then has its adapter cleared
     * and keeps whatever layout manager a recycled holder already had.
     */
    protected void bindData(@NonNull final ViewHolder holder, @NonNull final ExpertEntity data) {
        List<UserDetailEntity> expertList = data.getExpertList();
        if (expertList == null || expertList.size() == 0) {
            holder.mRvExperts.setAdapter(null);
            return;
        }
        // A fresh adapter is made on every bind, given the list and this holder's adapter position
        // at that moment.
        RecommendExpertAdapter adapter = new RecommendExpertAdapter(expertList, holder.getAdapterPosition());
        // A new horizontal LinearLayoutManager also replaces any earlier one on each bind, so the
        // nested list always scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(holder.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvExperts.setLayoutManager(manager);
        holder.mRvExperts.setAdapter(adapter);
        // notifyDataSetChanged runs after the adapter is attached, so the nested list lays out the
        // full list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Row views for the expert item, filled by ButterKnife in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_more)
        TextView mTvMore;

        @BindView(R.id.rv_experts)
        RecyclerView mRvExperts;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
