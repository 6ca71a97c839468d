/*
 * Binds a video feed entry to a view_feed_video row: title with optional highlighted terms, a
 * label for selected or plain videos, team label, cover, duration, author, post time and counters.
 * The holder's fields are filled through ButterKnife by the generated binding class. Every bind
 * also subscribes to throttled clicks on the row. A click raises the shown read count, records a
 * tracking path and opens the video details screen. onBindViewHolder casts its arguments, so this
 * binder works only with VideoItemEntity items.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.extra.DurationFormatter;
import net.milalio.milalio.businese.home.extra.TimeFormatHelper;
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;

public class FeedTypeVideoViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // A holder or item of any other type fails here with a ClassCastException.
        bindVideo((ViewHolder) holder, (VideoItemEntity) item);
    }

    @NonNull
    protected FeedTypeVideoViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.view_feed_video, parent, false);
        return new ViewHolder(rootView);
    }

    protected void bindVideo(@NonNull final ViewHolder holder, @NonNull final VideoItemEntity videoItemEntity) {
        List<String> highLight = videoItemEntity.getHighlights();
        // Highlighting is used only when the list has entries; HighLightSpans marks those terms in
        // the title with linkColor.
        if (highLight != null && highLight.size() > 0) {
            holder.mTvTitle.setText(HighLightSpans.highlight(videoItemEntity.getTitle(), linkColor, highLight));
        } else {
            holder.mTvTitle.setText(videoItemEntity.getTitle());
        }
        // Entries flagged as essence get the selected-video label; all others get the plain video
        // label.
        if (videoItemEntity.isEssence()) {
            holder.mTvTopicType.setText(getResources().getString(R.string.home_label_video_selected));
        } else {
            holder.mTvTopicType.setText(getResources().getString(R.string.home_label_video));
        }
        // A null or empty team label hides the view, but its text is still set so a reused holder
        // shows no old label.
        holder.mTeamLabel.setVisibility(TextUtils.isEmpty(videoItemEntity.getTeamLabel()) ? View.GONE : View.VISIBLE);
        holder.mTeamLabel.setText(videoItemEntity.getTeamLabel());
        // The divider is shown only when the entity's isShowUnderLine field is set.
        holder.lineView.setVisibility(videoItemEntity.isShowUnderLine ? View.VISIBLE : View.GONE);
        GlideUtil.setRoundImageView(holder.mIvConvert, videoItemEntity.getCoverUrl(), 2);
        // The duration is multiplied by 1000 and formatted as milliseconds; for example 95 becomes
        // 95000 ms before DurationFormatter formats it.
        holder.mTvVideoTime.setText(TimeFormatHelper.formatTimeMillis(videoItemEntity.getDuration() * 1000, new DurationFormatter()));

        UserBaseEntity userBaseEntity = videoItemEntity.getUserDetailEntity();
        // With no user, the avatar and name are cleared, so a reused holder shows nothing
        // from before.
        if (userBaseEntity != null) {
            GlideUtil.setCircleImageView(holder.mIvSourcePic, userBaseEntity.getAvatar());
            holder.mTvSourceName.setText(userBaseEntity.getName());
        } else {
            holder.mIvSourcePic.setImageDrawable(null);
            holder.mTvSourceName.setText(null);
        }
        // The long literal 1000L makes the product a long, so a seconds timestamp times 1000
        // cannot overflow int.
        holder.mTvTime.setText(DateUtils.formatDateTime(videoItemEntity.getInsertTime() * 1000L));
        CounterEntity counterEntity = videoItemEntity.getCounterEntity();
        // With no counter, the comment and read texts are cleared.
        if (counterEntity != null) {
            setNumberText(holder.mTvComment, counterEntity.getCommentCount());
            setNumberText(holder.mTvRead, counterEntity.getRead());
        } else {
            holder.mTvComment.setText("");
            holder.mTvRead.setText("");
        }
        /**
         * 点击跳转{@link VideoDetailsActivity}
         */
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Clicks reach this consumer through throttleFirst, so at most one per
                        // second is handled.
                        int readNum = 0;
                        try {
                            // For a stored read count of 41 this gives 42; a null counter throws
                            // inside the try and readNum falls back to 0.
                            readNum = videoItemEntity.getCounterEntity().getRead()+1;
                        } catch (Exception e) {
                            readNum = 0;
                        }
                        // The tracking path is built from the video id and the holder's adapter
                        // position; id 7 at position 3 gives "video/7/3".
                        TrackManager
                                .getInstance()
                                .setFrom2(TrackUtils.buildTrackPath("video/"+videoItemEntity.getId()+"/"+
                                holder.getAdapterPosition()));
                        // The new count is shown before the details screen opens.
                        holder.mTvRead.setText(CountFormatter.formatCount(readNum));
                        if (videoItemEntity.getCounterEntity() != null) {
                            // Writing the count back into the entity keeps it after the row is
                            // rebound; with no counter there is nothing to update.
                            videoItemEntity.getCounterEntity().setRead(readNum);
                        }
                        Intent intent = VideoDetailsActivity.createIntent(holder.itemView.getContext(),
                                        videoItemEntity.getId());
                        // The details screen is started from the item view's context with an
                        // intent for this video's id.
                        holder.itemView.getContext().startActivity(intent);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Errors from the click stream arrive untyped, are cast to Throwable and
                        // only have their stack trace printed.
                        logError((Throwable) o);
                    }

                    public void logError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Every annotated field is assigned by FeedTypeVideoViewBinder$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_team_label)
        TextView mTeamLabel;
        @BindView(R.id.iv_source_pic)
        ImageView mIvSourcePic;
        @BindView(R.id.tv_source_name)
        TextView mTvSourceName;
        @BindView(R.id.iv_convert)
        ImageView mIvConvert;
        @BindView(R.id.tv_topic_type)
        TextView mTvTopicType;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_read)
        TextView mTvRead;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_video_time)
        TextView mTvVideoTime;
        @BindView(R.id.line)
        View lineView;

        ViewHolder(View rootView) {
            super(rootView);
            // Binding happens once per holder, when the row is created, so the fields are ready
            // before bindVideo runs.
            ButterKnife.bind(this, rootView);
        }
    }
}
