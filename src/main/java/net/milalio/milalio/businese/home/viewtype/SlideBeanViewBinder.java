/*
 * Renders one home-feed "spread" card: a title row above a horizontal RecyclerView of list
 * entries. onCreateViewHolder inflates item_title_recycleview, and the ViewHolder binds its four
 * views and sets up the horizontal list. onBindViewHolder sets the title and then picks a card
 * style from item.getCategory(): 3 gives the "more" card with the med48 icon and a more link, 2
 * gives the slide card. Each style installs a fresh CommonAdapter over item.getList() with its own
 * row layout. Tapping a row adds one to its read count, redraws that row and opens its jump URL.
 */
package net.milalio.milalio.businese.home.viewtype;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.entity.MedHomeEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;

/**
 * 幻灯片卡片
 */

public class SlideBeanViewBinder extends ItemViewBinder<MedHomeEntity.SpreadBean, SlideBeanViewBinder.ViewHolder> {

    /**
     * Creation is split out into createViewHolder so that subclasses can override inflation
     * without touching the list adapter plumbing.
     */
    @NonNull
    @Override
    protected SlideBeanViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    /**
     * Binding is likewise routed through the overridable bindSpread.
     */
    @Override
    protected void onBindViewHolder(@NonNull SlideBeanViewBinder.ViewHolder holder, @NonNull MedHomeEntity.SpreadBean item) {
        bindSpread(holder, item);
    }

    @NonNull
    protected SlideBeanViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup root) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself; attaching it
        // here would add it to the parent twice.
        View view = inflater.inflate(R.layout.item_title_recycleview, root, false);
        return new ViewHolder(view);
    }

    /**
     * Category 3 goes to bindMoreCard and category 2 to bindSlideCard. Any other value only sets
     * the title text and leaves the visibility and adapter the reused holder already had.
     */
    protected void bindSpread(@NonNull SlideBeanViewBinder.ViewHolder holder, @NonNull MedHomeEntity.SpreadBean item) {
        holder.tvTitle.setText(item.getSlideName());
        if (item.getCategory() == 3) {
            bindMoreCard(holder, item);
        } else if (item.getCategory() == 2) {
            bindSlideCard(holder, item);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_med48)
        ImageView ivMed48;
        @BindView(R.id.recycle_view)
        RecyclerView recycleView;
        @BindView(R.id.tv_more)
        TextView tvMore;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The inner list scrolls horizontally and does not reverse its item order.
            recycleView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recycleView.setFocusableInTouchMode(false);
            // The inner list is made non-focusable in touch mode before focus is requested.
            recycleView.requestFocus();
        }
    }

    /**
     * Shows the more link and the med48 icon and hides the title. A fresh adapter is built on
     * every bind, so a reused holder never shows the previous item's list.
     */
    private void bindMoreCard(ViewHolder holder, final MedHomeEntity.SpreadBean item) {
        final Context context = holder.itemView.getContext();
        holder.tvMore.setVisibility(View.VISIBLE);
        holder.ivMed48.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens item.getDescUrl() for the whole card, as opposed to the per-row URLs
                // below.
                ActivityNavigator.openUrl(view.getContext(), item.getDescUrl());
            }
        });
        // Every row of item.getList() is inflated from item_48_view and filled by bindItem through
        // convert.
        holder.recycleView.setAdapter(new CommonAdapter<MedHomeEntity.SpreadBean.ListBean>(context, item.getList(), R.layout.item_48_view) {
            @Override
            public void convert(ViewHolder2 holder, int position, MedHomeEntity.SpreadBean.ListBean listBean) {
                bindItem(holder, position, listBean);
            }


            public void bindItem(final ViewHolder2 holder, final int position, final MedHomeEntity.SpreadBean.ListBean item) {
                // Fan and read counts are passed through CountFormatter.formatCount before
                // display.
                holder.setText2(R.id.tv_title, item.getTitle())
                        .setText2(R.id.tv_fans_count, CountFormatter.formatCount(item.getGroupTotalFans()))
                        .setText2(R.id.tv_read_count, CountFormatter.formatCount(item.getRead()));
                // When there is update content, the row shows the update_med48 text built from the
                // content's title and makes it open the content's jump URL.
                if (item.getUpdateContent() != null) {
                    holder.setText2(R.id.tv_update, getContext().getString(R.string.update_med48, item.getUpdateContent().getTitle()))
                            .setOnClickListener2(R.id.tv_update, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityNavigator.openUrl(view.getContext(), item.getUpdateContent().getJumpUrl());
                                }
                            });
                } else {
                    // Otherwise the text and click listener are cleared, so a recycled row does
                    // not keep another entry's update link.
                    holder.setText2(R.id.tv_update, "")
                            .setOnClickListener2(R.id.tv_update, null);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The read count is raised locally and the row redrawn, so the new count
                        // shows before the URL opens. For example, read 41 becomes 42.
                        item.setRead(item.getRead() + 1);
                        notifyItemChanged(position);
                        ActivityNavigator.openUrl(holder.itemView.getContext(), item.getJumpUrl());
                    }
                });
                ImageView imageView = holder.getView(R.id.iv_cover);
                // Loads the cover with 10dp rounded corners and shows bg_hoder_home_card until the
                // image arrives.
                Glide.with(imageView.getContext())
                        .load(item.getCoverUrl())
                        .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(10.0)))
                        .apply(new RequestOptions().placeholder(R.drawable.bg_hoder_home_card))
                        .into(imageView);
            }
        });
    }

    /**
     * The reverse of bindMoreCard: hides the more link and the icon, shows the title, and uses
     * item_slide_view rows.
     */
    public void bindSlideCard(ViewHolder holder, final MedHomeEntity.SpreadBean item) {
        final Context context = holder.itemView.getContext();
        holder.tvMore.setVisibility(View.GONE);
        holder.ivMed48.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.recycleView.setAdapter(new CommonAdapter<MedHomeEntity.SpreadBean.ListBean>(context, item.getList(), R.layout.item_slide_view) {
            @Override
            public void convert(ViewHolder2 holder, int position, MedHomeEntity.SpreadBean.ListBean listBean) {
                bindItem(holder, position, listBean);
            }

            public void bindItem(final ViewHolder2 holder, final int position, final MedHomeEntity.SpreadBean.ListBean item) {
                // getModifyTime() is multiplied by 1000L, so a value of 60 reaches
                // DateUtils.formatTime as 60000. The comment count is hidden when getComment()
                // returns -1, though its text is still set.
                holder.setText2(R.id.tv_title, item.getTitle())
                        .setText2(R.id.tv_update_time, DateUtils.formatTime(item.getModifyTime() * 1000L))
                        .setText2(R.id.tv_read_count, CountFormatter.formatCount(item.getRead()))
                        .setVisible(R.id.tv_comment_count, item.getComment() != -1)
                        .setText2(R.id.tv_comment_count, CountFormatter.formatCount(item.getComment()));
                // Same read-count bump, row refresh and URL open as in the more card.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setRead(item.getRead() + 1);
                        notifyItemChanged(position);
                        ActivityNavigator.openUrl(holder.itemView.getContext(), item.getJumpUrl());
                    }
                });
                ImageView imageView = holder.getView(R.id.iv_cover);
                // Same cover loading as the more card, but with the bg_hoder_home_middle
                // placeholder.
                Glide.with(imageView.getContext())
                        .load(item.getCoverUrl())
                        .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(10.0)))
                        .apply(new RequestOptions().placeholder(R.drawable.bg_hoder_home_middle))
                        .into(imageView);
            }
        });
    }

}
