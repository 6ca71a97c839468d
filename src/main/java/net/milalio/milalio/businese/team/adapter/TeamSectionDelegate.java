/*
 * Renders one DataWraperEntity section as a horizontally scrolling RecyclerView whose inner
 * adapter is chosen by the constructor's viewType: -3 binds live items, -2 binds recommended
 * groups, and any other value binds videos. Live items that have not started yet run a one-second
 * Rx interval, tracked per live id in countdownDisposables. The interval decrements the countdown
 * and refreshes the item until the countdown reaches zero or the hosting activity is destroyed.
 * Taps on items bump a local read or watch counter, refresh the item, and open the live, video or
 * group screen. resetLiveStatus and setTextWithIcon are helpers shared by the inner adapters.
 */
package net.milalio.milalio.businese.team.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.ViewHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.LiveItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * <p>视频或直播feed流
 */

public class TeamSectionDelegate extends SingleItemAdapter<DataWraperEntity> {

    /**
     * Maps a live id to its running countdown subscription, so a later bind of the same id can
     * dispose the earlier ticker before storing a new one.
     */
    private Map<Integer, Disposable> countdownDisposables = new HashMap<>();
    /**
     * Set once at construction and read in onBindItem to choose the inner adapter. Only -3 and -2
     * are special, and every other value falls to the video list.
     */
    private int viewType;
    private Context context;

    /**
     * The layout view_recycle_view must contain R.id.recycle_view. Live sections cast the context
     * returned by getContext() to BaseActivity for countdown binding, so that context has to be a
     * BaseActivity.
     */
    public TeamSectionDelegate(Context context, DataWraperEntity data, int viewType) {
        super(data, R.layout.view_recycle_view);
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType parameter shadows the field and is not read here. Each holder's inner
        // RecyclerView is configured once, at creation.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecyclerView recyclerView = itemView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With a zero change duration, the per-second notifyItemChanged calls from countdowns and
        // taps redraw in place instead of running the default change crossfade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        return new ViewHolder2(itemView);
    }

    @Override
    public void onBindItem(ViewHelper helper, int position, @Nullable DataWraperEntity value) {
        // Every branch reads value.getList(), so a non-null value is required here. A fresh inner
        // adapter is created on each bind.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycle_view);
        switch (viewType) {
            case -3:
                // Live list: each FeedWrapperItemEntity is bound with item_live_layout through
                // bindLiveItem.
                recyclerView.setAdapter(new CommonAdapter<FeedWrapperItemEntity>(context, value.getList(), R.layout.item_live_layout) {
                    @Override
                    public void convert(ViewHolder2 holder, int position, FeedWrapperItemEntity item) {
                        bindLiveItem(holder, position, item);
                    }

                    // Items whose getLive() is null have their text, images and click listener cleared here.
                    public void bindLiveItem(ViewHolder2 holder, final int position, final FeedWrapperItemEntity itemRoot) {
                        LiveItemEntity liveEntity = itemRoot.getLive();
                        if (liveEntity != null) {
                            final LiveItemEntity live = liveEntity;
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_cover);
                            GlideHelper.with(imageView)
                                    .load(live.getCoverUrl())
                                    .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(10.0)))
                                    .apply(new RequestOptions().placeholder(R.drawable.bg_hoder_home_middle))
                                    .build()
                                    .into(imageView);
                            // The insert time is multiplied by 1000L, so the product is computed
                            // as a long before formatting. The comment count text is set even when
                            // status 1 hides its view.
                            holder.setText2(R.id.tv_title, live.getTitle())
                                    .setVisible(R.id.tv_comment_count, live.getStatus() != 1)  // 直播未开始不显示评论数
                                    .setText2(R.id.tv_comment_count, CountFormatter.formatCount(live.getCounter().getCommentCount()))
                                    .setText2(R.id.tv_update_time, DateUtils.formatUpdateTime(live.getInsertTime() * 1000L));
                            // Status picks the badge: 1 uses icon_live_before, 2 uses
                            // icon_live_live, 4/5/11 use icon_live_review, and 3 and 6–10 use
                            // icon_live_end. Any other status clears the badge, read count and click
                            // listener.
                            switch (live.getStatus()) {
                                case 1:
                                    // A positive countdown shows the "starts in" text and starts a
                                    // ticker. Zero or less falls back to the scheduled start–end
                                    // range in the else branch.
                                    if (live.getCountdown() > 0) {
                                        holder.setImageResource2(R.id.iv_live_type, R.mipmap.icon_live_before)
                                                .setVisible(R.id.tv_live_start_time, true)
                                                .setText2(R.id.tv_live_start_time, getContext().getString(R.string.live_until_start_new_1, DateUtils.formatCountdown(live.getCountdown() * 1000L)));

                                        // The previous ticker for this live id is disposed first.
                                        // Otherwise every rebind would add another interval, and
                                        // the countdown would drop by more than one per second.
                                        if (countdownDisposables.get(live.getId()) != null) {
                                            countdownDisposables.get(live.getId()).dispose();
                                        }
                                        // interval emits every second on RxJava's computation
                                        // scheduler. bindUntilEvent ends the stream when the
                                        // hosting activity is destroyed.
                                        countdownDisposables.put(live.getId(), Observable.interval(1, TimeUnit.SECONDS)
                                                .compose(((BaseActivity) getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                                                .takeWhile(new Predicate<Long>() {
                                                    @Override
                                                    public boolean test(Long time) throws Exception {
                                                        // Each tick is tested before it reaches the
                                                        // subscriber. With countdown 2, the first tick
                                                        // passes and decrements to 1, the second passes and
                                                        // decrements to 0, and the third fails the test, so
                                                        // the stream completes.
                                                        return live.getCountdown() > 0;
                                                    }
                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(Long time) throws Exception {
                                                        // Because of observeOn, the decrement and refresh
                                                        // run on the main thread. The refresh rebinds this
                                                        // item into case 1 again, which restarts the ticker
                                                        // while time remains and shows the time range once
                                                        // it hits zero.
                                                        live.countDown();
                                                        getAdapter().notifyItemChanged(position);
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        throwable.printStackTrace();
                                                    }
                                                }));
                                    } else {
                                        // no countdown left: show the scheduled time range
                                        holder.setImageResource2(R.id.iv_live_type, R.mipmap.icon_live_before)
                                                .setVisible(R.id.tv_live_start_time, true)
                                                .setText2(R.id.tv_live_start_time, mContext.getString(R.string.live_start_time, DateUtils.formatTimeRange(live.getStartTime() * 1000L, live.getEndTime() * 1000L)));
                                    }
                                    // Both countdown branches share this read count and click
                                    // handling. A tap increments the local read counter, refreshes
                                    // the item, records the track path "live/" plus the id, and
                                    // opens the live.
                                    holder.setText2(R.id.tv_read_count, CountFormatter.formatCount(live.getCounter().getRead()))
                                            .getItemView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            live.getCounter().setRead(live.getCounter().getRead() + 1);
                                            getAdapter().notifyItemChanged(position);
                                            TrackManager.getInstance().setFrom2(TrackUtils.toTrackPath("live/" + live.getId()));
                                            ActivityNavigator.openLive(mContext, live.getId());
                                        }
                                    });
                                    break;

                                // The live-now case shows the watch count instead of the read
                                // count. It also hides the start-time text that an earlier
                                // status-1 bind may have left on this recycled view.
                                case 2:
                                    holder.setImageResource2(R.id.iv_live_type, R.mipmap.icon_live_live)
                                            .setText2(R.id.tv_read_count, CountFormatter.formatCount(live.getCounter().getWatchNum()))
                                            .setVisible(R.id.tv_live_start_time, false);
                                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            live.getCounter().setWatchNum(live.getCounter().getWatchNum() + 1);
                                            getAdapter().notifyItemChanged(position);
                                            TrackManager.getInstance().setFrom2(TrackUtils.toTrackPath("live/" + live.getId()));
                                            ActivityNavigator.openLive(mContext, live.getId());
                                        }
                                    });
                                    break;

                                // Replay statuses display the replay watch count and increment
                                // that same counter on tap.
                                case 4:
                                case 5:
                                case 11:
                                    holder.setImageResource2(R.id.iv_live_type, R.mipmap.icon_live_review)
                                            .setText2(R.id.tv_read_count, CountFormatter.formatCount(live.getCounter().getWatchReplayNum()))
                                            .setVisible(R.id.tv_live_start_time, false);
                                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            live.getCounter().setWatchReplayNum(live.getCounter().getWatchReplayNum() + 1);
                                            getAdapter().notifyItemChanged(position);
                                            TrackManager.getInstance().setFrom2(TrackUtils.toTrackPath("live/" + live.getId()));
                                            ActivityNavigator.openLive(mContext, live.getId());
                                        }
                                    });
                                    break;

                                // Ended statuses display and increment the regular watch count, as
                                // case 2 does, but with the end badge.
                                case 3:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                    holder.setImageResource2(R.id.iv_live_type, R.mipmap.icon_live_end)
                                            .setText2(R.id.tv_read_count, CountFormatter.formatCount(live.getCounter().getWatchNum()))
                                            .setVisible(R.id.tv_live_start_time, false);
                                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            live.getCounter().setWatchNum(live.getCounter().getWatchNum() + 1);
                                            getAdapter().notifyItemChanged(position);
                                            TrackManager.getInstance().setFrom2(TrackUtils.toTrackPath("live/" + live.getId()));
                                            ActivityNavigator.openLive(mContext, live.getId());
                                        }
                                    });
                                    break;

                                default:
                                    // For an unrecognised status, the badge, count, start-time
                                    // text and listener are cleared, so the recycled view keeps
                                    // nothing from a previous item.
                                    resetLiveStatus(holder);
                                    break;
                            }
                        } else {
                            // Clearing through Glide cancels any pending load into the cover and
                            // empties it, so a recycled row shows no stale image.
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_cover);
                            Glide.with(imageView).clear(imageView);
                            holder.setText2(R.id.tv_title, "")
                                    .setText2(R.id.tv_comment_count, "")
                                    .setText2(R.id.tv_update_time, "");
                            resetLiveStatus(holder);
                        }
                    }
                });
                break;
            case -2:
                // Group list: each GroupDetail gets a name, a type and member line, a rounded
                // avatar, and an intro that may be prefixed with a tag icon.
                recyclerView.setAdapter(new CommonAdapter<GroupDetail>(context, value.getList(), R.layout.item_recommend_team) {
                    @Override
                    public void convert(ViewHolder2 holder, int position, GroupDetail item) {
                        bindGroupItem(holder, position, item);
                    }

                    public void bindGroupItem(ViewHolder2 holder, int position, final GroupDetail group) {
                        // The description is typeName + " | " + the member string. Calling concat
                        // on getTypeName() requires a non-null type name.
                        holder.setText2(R.id.tv_title, group.getName())
                                .setText2(R.id.tv_desc, group.getTypeName().concat(" | ").concat(mContext.getString(R.string.members, group.getMemberCount())))
                                .getItemView()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        GroupHomePageActivity.open(mContext, group.getId());
                                    }
                                });

                        ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
                        GlideHelper.with(imageView)
                                .load(group.getAvatar())
                                .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(4.0)))
                                .build()
                                .into(imageView);

                        TextView content = (TextView) holder.getView(R.id.tv_content);
                        // Tag 1 prefixes the intro with icon_team_new and tag 2 with
                        // icon_team_hot. Any other tag shows the plain intro.
                        if (group.getTag() == 1) {
                            setTextWithIcon(content, R.mipmap.icon_team_new, group.getIntro());
                        } else if (group.getTag() == 2) {
                            setTextWithIcon(content, R.mipmap.icon_team_hot, group.getIntro());
                        } else {
                            content.setText(group.getIntro());
                        }
                    }
                });
                break;
            default:
                // Any other viewType binds video items with item_video_layout.
                recyclerView.setAdapter(new CommonAdapter<FeedWrapperItemEntity>(context, value.getList(), R.layout.item_video_layout) {
                    @Override
                    public void convert(ViewHolder2 holder, int position, FeedWrapperItemEntity item) {
                        bindVideoItem(holder, position, (FeedWrapperItemEntity) item);
                    }

                    // Items whose getVideo() is null have their image, texts and click listener cleared.
                    public void bindVideoItem(ViewHolder2 holder, final int position, final FeedWrapperItemEntity itemRoot) {
                        VideoItemEntity videoEntity = itemRoot.getVideo();
                        if (videoEntity != null) {
                            final VideoItemEntity video = videoEntity;
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
                            GlideHelper.with(imageView)
                                    .load(video.getCoverUrl())
                                    .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(7.0)))
                                    .apply(new RequestOptions().placeholder(R.drawable.bg_hoder_home_small))
                                    .build()
                                    .into(imageView);
                            // A tap increments the local read counter and refreshes the item
                            // before opening VideoDetailsActivity with the video id, so the higher
                            // count is visible on return.
                            holder.setText2(R.id.tv_title, video.getTitle())
                                    .setText2(R.id.tv_read_count, CountFormatter.formatCount(video.getCounterEntity().getRead()))
                                    .setText2(R.id.tv_comment_count, CountFormatter.formatCount(video.getCounterEntity().getCommentCount()))
                                    .getItemView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video.getCounterEntity().setRead(video.getCounterEntity().getRead() + 1);
                                    getAdapter().notifyItemChanged(position);
                                    Intent intent = VideoDetailsActivity.createIntent(mContext
                                            , video.getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        } else {
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
                            Glide.with(imageView).clear(imageView);
                            // Setting a null listener drops the click handler from a previous
                            // video bound to this recycled view.
                            holder.setText2(R.id.tv_title, "")
                                    .setText2(R.id.tv_read_count, "")
                                    .setText2(R.id.tv_comment_count, "")
                                    .getItemView().setOnClickListener(null);
                        }
                    }
                });
                break;
        }
    }


    /**
     * Shared by the live default case and the null-live branch. It clears the badge drawable, read
     * count, start-time text and click listener, and leaves the cover and title to the caller.
     */
    private void resetLiveStatus(ViewHolder2 holder) {
        ((ImageView) holder.getView(R.id.iv_live_type)).setImageDrawable(null);
        holder.setText2(R.id.tv_read_count, "")
                .setVisible(R.id.tv_live_start_time, false)
                .getItemView().setOnClickListener(null);
    }

    private void setTextWithIcon(TextView textView, @DrawableRes int res, String content) {
        // The leading "-" is a placeholder character that the image span covers, and the two
        // spaces separate the icon from the text. The intro "Chess club" becomes "-  Chess club"
        // with the icon drawn over index 0. A null content yields "-  null" through string
        // concatenation.
        SpannableString spannableString = new SpannableString("-  " + content);

        Drawable drawable = context.getResources().getDrawable(res);
        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size.
        // Left at their default empty size, the bounds would make the icon draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

        // The span covers only the range [0, 1), the "-" character. INCLUSIVE_EXCLUSIVE means text
        // inserted at index 0 would join the span, while text inserted after it would not.
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

}
