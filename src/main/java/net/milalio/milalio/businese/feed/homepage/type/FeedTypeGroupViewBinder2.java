/*
 * Shows a feed entry that holds a list of groups as a horizontal strip of rounded images, each
 * opening that group's home page when tapped. createViewHolder builds a bare, padded, white
 * RecyclerView, and SpecialGroupHolder gives it a horizontal LinearLayoutManager once per holder.
 * bindGroups then installs a new CommonAdapter over the entry's groups on every bind. The binder
 * uses the raw base type, so onBindViewHolder casts its arguments, and it works only for
 * FeedGroupListEntity items bound to holders this class created.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.homepage.list.FeedGroupListEntity;
import net.milalio.milalio.utils.DensityUtils;

public class FeedTypeGroupViewBinder2 extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // A holder or item of any other type fails here with a ClassCastException.
        bindGroups((SpecialGroupHolder) holder, (FeedGroupListEntity) item);
    }

    @NonNull
    protected FeedTypeGroupViewBinder2.SpecialGroupHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Padding is 16dp left and right and 20dp on top, with none at the bottom; DensityUtils
        // converts each value to pixels.
        recyclerView.setPadding(DensityUtils.dpToPx(16.0), DensityUtils.dpToPx(20.0), DensityUtils.dpToPx(16.0), 0);
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        return new SpecialGroupHolder(recyclerView);
    }

    protected void bindGroups(@NonNull final SpecialGroupHolder holder, @NonNull final FeedGroupListEntity item) {
        List<GroupDetail> groups = item.getGroupList();
        // A null or empty group list clears the reused holder's adapter and returns early.
        if (groups == null || groups.size() == 0) {
            holder.recyclerView.setAdapter(null);
            return;
        }

        // Each row of the strip inflates item_specila_group, and convert hands every row to
        // bindItem with its GroupDetail.
        CommonAdapter<GroupDetail> adapter = new CommonAdapter(holder.itemView.getContext(),
                groups, R.layout.item_specila_group) {
            @Override
            public void convert(ViewHolder2 itemHolder, int position, Object data) {
                bindItem(itemHolder, position, (GroupDetail) data);
            }

            public void bindItem(ViewHolder2 itemHolder, int position, final GroupDetail group) {
                final ImageView imageView = (ImageView) itemHolder.getView(R.id.iv_picture);
                // The group's image is loaded into the row with 4 passed as the rounding argument.
                GlideUtil.setRoundImageView(imageView, group.getImage(), 4);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click captures this row's group, so it opens the page for that
                        // group's id, using the outer holder's context.
                        GroupHomePageActivity.open(holder.itemView.getContext(), group.getId());
                    }
                });
            }
        };

        holder.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    static class SpecialGroupHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        SpecialGroupHolder(View itemView) {
            super(itemView);
            // The cast holds because createViewHolder always passes a RecyclerView as the item
            // view.
            recyclerView = (RecyclerView) itemView;
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
