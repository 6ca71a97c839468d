/*
 * Renders a live-broadcast row in the home feed from a LiveItemEntity and opens the broadcast on
 * tap. onCreateViewHolder inflates view_feed_live, and onBindViewHolder casts each item to
 * LiveItemEntity. bindLiveItem then fills the title, team label, author, cover, divider and time,
 * and bindLiveStatus switches the tag icon, topic text and bottom views on the numeric status. The
 * click handler reads the same status: for the codes shown with a replay count, it raises that
 * count on screen and in the entity, then records a track path and opens the live screen.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.LiveItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 首页直播
 *
 */
public class FeedTypeLiveViewBinder extends BaseFeedTypeViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object data) {
        bindLiveItem((ViewHolder) viewHolder, (LiveItemEntity) data);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.view_feed_live, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindLiveItem(@NonNull final ViewHolder holder, @NonNull final LiveItemEntity entity) {
        List<String> highlights = entity.getHighlights();
        // A non-null, non-empty highlight list colours those terms in the title with linkColor
        // from the base binder; otherwise the title is plain.
        if (null != highlights && highlights.size() > 0) {
            holder.mTvTitle.setText(HighLightSpans.highlight(entity.getTitle(), linkColor, highlights));
        } else {
            holder.mTvTitle.setText(entity.getTitle());
        }
        // The label is hidden for a null or empty team label, and its text is set either way.
        holder.mTeamLabel.setVisibility(TextUtils.isEmpty(entity.getTeamLabel()) ? View.GONE : View.VISIBLE);
        holder.mTeamLabel.setText(entity.getTeamLabel());
        UserBaseEntity userDetail = entity.getUserDetailEntity();
        // Without user detail the avatar and name are cleared, so a reused holder shows no old author.
        if (userDetail != null) {
            GlideUtil.load(holder.mIvSourcePic.getContext(), userDetail.getAvatar())
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(holder.mIvSourcePic);
            holder.mTvSourceName.setText(userDetail.getName());
        } else {
            Glide.with(holder.mIvSourcePic.getContext()).clear(holder.mIvSourcePic);
            holder.mTvSourceName.setText("");
        }
        // With no cover URL the cover view is hidden. Otherwise it is shown and loaded through
        // GlideUtil with a rounding argument of 2.
        if (TextUtils.isEmpty(entity.getCoverUrl())) {
            holder.mIvConvert.setVisibility(View.GONE);
        } else {
            holder.mIvConvert.setVisibility(View.VISIBLE);
            GlideUtil.setRoundImageView(holder.mIvConvert, entity.getCoverUrl(), 2);
        }
        holder.lineView.setVisibility(entity.isShowUnderLine ? View.VISIBLE : View.GONE);
        // The insert time is multiplied by 1000 in long arithmetic before formatting, so a large
        // int cannot overflow; for example, 90 becomes 90000.
        holder.mTvTime.setText(DateUtils.formatFeedTime(entity.getInsertTime() * 1000L));

        bindLiveStatus(entity, holder);

        // Only the first click in each one-second window passes. Taps at 0 s, 0.4 s and 1.2 s run
        // the handler at 0 s and 1.2 s.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Codes 4, 5 and 11 are the ones bindLiveStatus shows with mTvReadNum. The
                        // count is also raised in the entity so a rebind shows the same figure;
                        // for example, 99 becomes 100.
                        if (entity.getStatus() == 4 || entity.getStatus() == 5 || entity.getStatus() == 11) {
                            int watchReplayNum = entity.getCounter().getWatchReplayNum();
                            holder.mTvReadNum.setText(CountFormatter.formatCount(watchReplayNum + 1));
                            entity.getCounter().setWatchReplayNum(watchReplayNum + 1);
                        }
                        // The id is converted to an int through its text, so a value outside int
                        // range throws NumberFormatException before the track path is set.
                        int id = Integer.valueOf(String.valueOf(entity.getId()));
                        // The track path joins the id with the holder's adapter position, which is
                        // RecyclerView.NO_POSITION (-1) when the holder has no current position.
                        TrackManager.getInstance().setFrom2(TrackUtils.buildTrackPath("live/" + id + "/" + holder.getAdapterPosition()));
                        ActivityNavigator.openLive(RichContentUtils.appContext, id);
                    }
                });
    }

    /**
     * 绑定直播状态
     *
     * @param entity 直播条目
     * @param holder 直播条目Holder
     */
    private void bindLiveStatus(LiveItemEntity entity, ViewHolder holder) {
        // The comment count text is set first for every status, and each case then sets the tag
        // icon, topic text and which bottom views show. A status outside 1 to 11 matches no case,
        // so those views keep whatever the holder showed before.
        int liveStatus = entity.getStatus();
        holder.mTvCommentCount.setText(CountFormatter.formatCount(entity.getCounter().getCommentCount()));
        switch (liveStatus) {
            // Codes 3 and 6 to 10 share the live tag and end text, and hide both the status box
            // and the bottom bar.
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                setTagIcon(R.mipmap.tag_live, holder);
                holder.mTvTopicType.setText(R.string.video_live_end);
                holder.mLiveStartTime.setVisibility(View.GONE);
                holder.mTvCommentCount.setVisibility(View.VISIBLE);
                holder.mLLStatus.setVisibility(View.GONE);
                holder.mLlBottom.setVisibility(View.GONE);
                break;
            // This branch shows the bottom bar with the replay count, and its topic text depends
            // on isEssence.
            case 4:
            case 5:
            case 11:
                setTagIcon(R.mipmap.tag_live_replay, holder);
                holder.mTvTopicType.setText(entity.isEssence() ? R.string.home_label_live_selected : R.string.live_play_back);
                holder.mLlBottom.setVisibility(View.VISIBLE);
                holder.mLLStatus.setVisibility(View.GONE);
                holder.mTvReadNum.setVisibility(View.VISIBLE);
                holder.mLiveStartTime.setVisibility(View.GONE);
                holder.mTvCommentCount.setVisibility(View.VISIBLE);

                holder.mTvReadNum.setText(CountFormatter.formatCount(entity.getCounter().getWatchReplayNum()));
                break;
            // Code 2 uses the loading text, with the status box, bottom bar and start time hidden.
            case 2:
                setTagIcon(R.mipmap.tag_live, holder);
                holder.mLLStatus.setVisibility(View.GONE);
                holder.mTvTopicType.setText(R.string.video_live_loading);
                holder.mLlBottom.setVisibility(View.GONE);
                holder.mLiveStartTime.setVisibility(View.GONE);
                holder.mTvCommentCount.setVisibility(View.VISIBLE);
                break;
            // Code 1 shows the bottom bar with the start time range in place of the read and
            // comment counts.
            case 1:
                holder.mLlBottom.setVisibility(View.VISIBLE);
                holder.mTvReadNum.setVisibility(View.GONE);
                holder.mLiveStartTime.setVisibility(View.VISIBLE);
                holder.mTvCommentCount.setVisibility(View.GONE);
                // A positive countdown shows the status box with the formatted countdown. Zero or
                // less, for example 0, shows the preview text and hides the box.
                if (entity.getCountdown() > 0L) {
                    holder.mTvLiveStatus.setText(DateUtils.formatCountdown(entity.getCountdown() * 1000L));
                    holder.mLLStatus.setVisibility(View.VISIBLE);
                    holder.mTvTopicType.setText(R.string.live);
                } else {
                    holder.mTvTopicType.setText(R.string.video_live_preview);
                    holder.mLLStatus.setVisibility(View.GONE);
                }
                // Start and end times are scaled by 1000 like the insert time and formatted
                // together into the live_start_time string.
                holder.mLiveStartTime.setText(RichContentUtils.appContext.getString(R.string.live_start_time,
                        DateUtils.formatTimeRange(entity.getStartTime() * 1000L, entity.getEndTime() * 1000L)));
                setTagIcon(R.mipmap.tag_live, holder);
                break;
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; without them the icon has no size and does not appear. The icon goes left of the
     * topic text and clears the other three compound slots.
     */
    private void setTagIcon(@DrawableRes int res, ViewHolder holder) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTvTopicType.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * ButterKnife.bind fills these fourteen fields from the item view when the holder is made;
     * lineView is the divider toggled by isShowUnderLine.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_team_label)
        TextView mTeamLabel;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_source_pic)
        ImageView mIvSourcePic;
        @BindView(R.id.tv_source_name)
        TextView mTvSourceName;
        @BindView(R.id.tv_comment_count)
        TextView mTvCommentCount;
        @BindView(R.id.iv_convert)
        ImageView mIvConvert;
        @BindView(R.id.tv_topic_type)
        TextView mTvTopicType;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_live_status)
        TextView mTvLiveStatus;
        @BindView(R.id.ll_live_status)
        LinearLayout mLLStatus;
        @BindView(R.id.ll_bottom)
        FrameLayout mLlBottom;
        @BindView(R.id.tv_read)
        TextView mTvReadNum;
        @BindView(R.id.tv_live_start_time)
        TextView mLiveStartTime;
        @BindView(R.id.line)
        View lineView;
        
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
