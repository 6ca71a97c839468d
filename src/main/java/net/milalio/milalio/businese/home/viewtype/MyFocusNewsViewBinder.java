/*
 * Shows NewsEntity items in a multitype RecyclerView list using the item_my_focus row layout. An
 * entity whose id is 0 is drawn as a header only. Any other entity fills in the title, a label
 * built from the team label and the source name, the insert time, the read and comment counts and
 * an optional cover image. Tapping a content row raises its faded read count locally, redraws the
 * row and opens the entity's jump URL.
 */
package net.milalio.milalio.businese.home.viewtype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;

public class MyFocusNewsViewBinder extends ItemViewBinder<NewsEntity, MyFocusNewsViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_focus, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final NewsEntity item) {
        // An item with id 0 only shows the "my focus" header
        holder.tvMyfocus.setVisibility(item.getId() == 0 ? View.VISIBLE : View.GONE);
        holder.rlContent.setVisibility(item.getId() == 0 ? View.GONE : View.VISIBLE);
        // For the header the method returns before the content views are filled. It removes the
        // click listener and turns off clickability, so a recycled content row does not stay
        // tappable.
        if(item.getId() == 0){
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        holder.tvTitle.setText(item.getTitle());
        // For example, team label "A" and source "B" give "A | B". An empty or null team label
        // shows just "B".
        if (TextUtils.isEmpty(item.getTeamLabel())) {
            holder.tvLabel.setText(item.getSourceInfo().getName());
        } else {
            holder.tvLabel.setText(item.getTeamLabel().concat(" | ").concat(item.getSourceInfo().getName()));
        }
        // The insert time is treated as seconds and scaled to milliseconds, so 1500 becomes
        // 1500000. The 1000L makes the product a long even if the time is an int.
        holder.tvUpdateTime.setText(DateUtils.formatTime(item.getInsertTime() * 1000L));
        holder.tvReadCount.setText(CountFormatter.formatCount(item.getCounterEntity().getFadedReadNum()));
        holder.tvCommentCount.setText(CountFormatter.formatCount(item.getCounterEntity().getComment()));
        // A negative comment count hides the counter. Zero still shows.
        holder.tvCommentCount.setVisibility(item.getCounterEntity().getComment() < 0 ? View.GONE : View.VISIBLE);
        holder.ivImage.setVisibility(TextUtils.isEmpty(item.getCoverUrl()) ? View.GONE : View.VISIBLE);
        // The image is loaded only when the cover URL is non-empty, with 5dp rounded corners and a
        // placeholder. An empty URL leaves the view hidden.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            Glide.with(holder.ivImage.getContext()).load(item.getCoverUrl()).apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(5.0)))
                    .apply(new RequestOptions().placeholder(R.drawable.bg_hoder_home_middle)).into(holder.ivImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is raised and the row redrawn before navigating, so the list already
                // shows the new read count. The position is read at click time because the holder
                // may have moved since it was bound.
                item.getCounterEntity().fadedReadPlus();
                getAdapter().notifyItemChanged(holder.getAdapterPosition());
                ActivityNavigator.openUrl(v.getContext(), item.getJumpUrl());
            }
        });
    }


    /**
     * The holder carries the views for both the header form and the content form of the row;
     * binding picks which group is visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_update_time)
        TextView tvUpdateTime;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.tv_my_focus)
        TextView tvMyfocus;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
