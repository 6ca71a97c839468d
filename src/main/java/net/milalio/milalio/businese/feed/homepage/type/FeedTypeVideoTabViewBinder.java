/*
 * Renders a VideoTabEntity as a row of video cells in a ColumnLayout and opens a video's detail
 * screen when a cell is tapped. onBindViewHolder hands the entity's tab list to the layout. The
 * ViewHolder installs, once, a cell binder and a click listener. The binder fills each cell from
 * the layout's item at that position and stores the item as the cell's tag. The click listener
 * reads that tag back to get the video id.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoTabEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.ColumnLayout;

public class FeedTypeVideoTabViewBinder extends BaseFeedTypeViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Only VideoTabEntity items may be routed here, or the cast throws.
        bindTabs((ViewHolder) holder, (VideoTabEntity) item);
    }


    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_video_tabview, parent, false);
        return new ViewHolder(view);
    }

    protected void bindTabs(@NonNull ViewHolder holder, @NonNull VideoTabEntity item) {
        // The tab list must be non-null, since isEmpty is called on it. An empty list hides the
        // whole layout.
        holder.mColumLayout.setData(item.getTabListEntityList());
        holder.mColumLayout.setVisibility(item.getTabListEntityList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_small)
        ColumnLayout mColumLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The binder and listener are set once per holder, not per bind, so they read data
            // from mColumLayout at call time and never from a captured item.
            mColumLayout.setViewBinder(new ColumnLayout.ColumnViewBinder() {
                @Override
                public View bindView(View itemView, int position) {
                    ImageView ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                    TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    TextView tvReadCount = (TextView) itemView.findViewById(R.id.tv_read_count);
                    TextView tvReplyCount = (TextView) itemView.findViewById(R.id.tv_reply_count);
                    // Each list entry must be a FeedWrapperItemEntity with a non-null video and
                    // counter entity, or these calls throw.
                    FeedWrapperItemEntity videoItemEntity = (FeedWrapperItemEntity) mColumLayout.getItem(position);
                    tvTitle.setText(videoItemEntity.getVideo().getTitle());
                    tvReadCount.setText(CountFormatter.formatCount(videoItemEntity.getVideo().getCounterEntity().getRead()));
                    tvReplyCount.setText(CountFormatter.formatCount(videoItemEntity.getVideo().getCounterEntity().getCommentCount()));

                    // The cover is center-cropped and then rounded with a 4 dp radius, converted
                    // to pixels. The order matters: cropping after rounding would cut off the
                    // corners.
                    GlideUtil.load(ivCover.getContext(), videoItemEntity.getVideo().getCoverUrl(), GlideUtil.ImageSize.BIG)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0))))
                            .into(ivCover);
                    // The tag is the only link from a clicked cell back to its entity.
                    itemView.setTag(videoItemEntity);
                    return itemView;
                }
            });

            mColumLayout.setOnItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedWrapperItemEntity videoItemEntity = (FeedWrapperItemEntity) v.getTag();
                    // Cells whose tag was never set are ignored instead of failing.
                    if (videoItemEntity != null) {
                        // itemView here is the holder's row view. The context comes from it
                        // because the click listener receives only the tapped cell.
                        Intent intent = VideoDetailsActivity.createIntent(itemView.getContext(), videoItemEntity.getVideo().getId());
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
