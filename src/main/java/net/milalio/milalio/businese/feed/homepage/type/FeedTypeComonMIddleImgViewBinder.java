/*
 * Binds one feed item of the middle-image style to a RecyclerView row. createViewHolder inflates
 * the row layout and bindViewHolder hands each SelectedItemData to bindData, which sets title,
 * cover, team label, author, type tag, time and counters. bindData also subscribes to row clicks;
 * a click routes to the item's jump URL, records a tracking path and adds one to the shown read
 * count. The read count on the shared data object is updated too, so a later rebind shows the new
 * value.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DateUtils;

/**
 * 类型：MIDDLE_IMG
 */
public class FeedTypeComonMIddleImgViewBinder extends BaseFeedTypeViewBinder<SelectedItemData> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * The cast holds only for holders made by createViewHolder in this class.
     */
    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull SelectedItemData data) {
        bindData((ViewHolder) holder, data);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false uses the parent only for layout parameters; the
        // RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.view_feed_common_middle_img, parent, false);
        return new ViewHolder(view);
    }

    protected void bindData(@NonNull final ViewHolder holder, @NonNull final SelectedItemData data) {
        holder.mTvTitle.setText(data.getTitle());
        // The cover image is hidden when there is no URL or when the style is 3, even if a URL
        // exists.
        if (TextUtils.isEmpty(data.getCoverUrl()) || data.getStyle() == 3) {
            holder.mIvConvert.setVisibility(View.GONE);
        } else {
            holder.mIvConvert.setVisibility(View.VISIBLE);
            GlideUtil.setRoundImageView(holder.mIvConvert, data.getCoverUrl(), 2);
        }
        if (TextUtils.isEmpty(data.getTeamLabel())) {
            holder.mTeamLabel.setVisibility(View.GONE);
        } else {
            holder.mTeamLabel.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, so an empty label leaves the view empty
        // as well as gone.
        holder.mTeamLabel.setText(data.getTeamLabel());
        // isShowUnderLine is read as a field, not through a getter.
        holder.lineView.setVisibility(data.isShowUnderLine ? View.VISIBLE : View.GONE);
        final UserBaseEntity user = data.getUser();
        // Without a user, the whole source row with avatar and name is hidden.
        if (user != null) {
            holder.mLlSource.setVisibility(View.VISIBLE);
            GlideUtil.setCircleImageView(holder.mIvSourcePic, user.getAvatar());
            holder.mTvSourceName.setText(user.getName());
        } else {
            holder.mLlSource.setVisibility(View.GONE);
        }

        // An empty label hides the icon and the tag text whatever the type is.
        if (TextUtils.isEmpty(data.getLabel())) {
            holder.mIvType.setVisibility(View.GONE);
            holder.mTvTopicType.setVisibility(View.GONE);
        } else {
            holder.mIvType.setVisibility(View.VISIBLE);
            holder.mTvTopicType.setVisibility(View.VISIBLE);
            // Only types 1 and 2 set the icon, colour and text. Any other type with a non-empty
            // label hides both views.
            if (data.getType() == 1) {
                holder.mIvType.setImageResource(R.mipmap.tag_case);
                // getResources() is not declared here, so it comes from the base class.
                holder.mTvTopicType.setTextColor(getResources().getColor(R.color.font_color_feed_type_case));
                if (data.isEssence()) {
                    holder.mTvTopicType.setText(getResources().getString(R.string.home_label_case_selected));
                } else {
                    holder.mTvTopicType.setText(R.string.home_label_case);
                }
            } else if (data.getType() == 2) {
                holder.mIvType.setImageResource(R.mipmap.tag_post);
                if (data.isEssence()) {
                    holder.mTvTopicType.setText(R.string.home_label_post_selected);
                } else {
                    holder.mTvTopicType.setText(R.string.home_label_post);
                }
                holder.mTvTopicType.setTextColor(getResources().getColor(R.color.font_color_feed_type_post));
            } else {
                holder.mIvType.setVisibility(View.GONE);
                holder.mTvTopicType.setVisibility(View.GONE);
            }
        }

        // An insert time of 0 means no time is shown; any other value is multiplied by 1000 before
        // DateUtils.formatTime formats it.
        if (data.getInsertTime() != 0) {
            holder.mTvTime.setVisibility(View.VISIBLE);
            holder.mTvTime.setText(DateUtils.formatTime(data.getInsertTime() * 1000));
        } else {
            holder.mTvTime.setVisibility(View.GONE);
        }

        // With a null counter, the comment and read texts are cleared.
        final CounterEntity counter = data.getCounter();
        if (counter != null) {
            holder.mTvComment.setText(CountFormatter.formatCount(counter.getCommentCount()));
            holder.mTvRead.setText(CountFormatter.formatCount(counter.getRead()));
        } else {
            holder.mTvComment.setText("");
            holder.mTvRead.setText("");
        }
        // A new click subscription is made on every bind; throttleFirst passes the first click in
        // each one-second window and drops the rest, so a double tap navigates once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)//设置一秒钟只能点一次
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Navigation to the item's jump URL runs before the read count and
                        // tracking updates.
                        MedRouterHelper.withUrl(data.getJumpUrl()).queryTarget().navigation(holder.itemView.getContext());

                        /* 点击一次阅读数+1 */
                        int lastCount;
                        // With a read count of 41 this gives 42; if the counter is null the call
                        // throws, the catch runs, and the count shown becomes 1.
                        try {
                            lastCount = data.getCounter().getRead() + 1;
                        } catch (Exception e) {
                            lastCount = 1;
                        }

                        // The tracking path joins the type label, the item id and the holder's
                        // current adapter position, for example type 1, id 7 at position 3 gives
                        // "case/7/3" before TrackUtils.buildPath.
                        TrackManager.getInstance().setFrom2(TrackUtils.buildPath(getTypeLabel(data.getType()) + "/" + data.getId() + "/" +holder.getAdapterPosition()));
                        holder.mTvRead.setText(CountFormatter.formatCount(lastCount));
                        // The new count is written back only when a counter exists, so a row
                        // without one shows 1 but keeps no stored count.
                        if (data.getCounter() != null) {
                            data.getCounter().setRead(lastCount);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the click stream are only printed to the stack trace.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Maps a feed type code to its tracking label: 2 and 3 both give "post", and any code not
     * listed gives an empty string.
     */
    private String getTypeLabel(int type) {
        String label = "";
        switch (type) {
            case 1:
                label = "case";
                break;
            case 2:
            case 3:
                label = "post";
                break;
            case 20:
                label = "video";
                break;
            case 22:
                label = "live";
                break;
            case 25:
                label = "h5";
                break;
        }
        return label;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_team_label)
        TextView mTeamLabel;

        @BindView(R.id.tv_title)
        TextView mTvTitle;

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

        @BindView(R.id.iv_type)
        ImageView mIvType;

        @BindView(R.id.ll_source)
        LinearLayout mLlSource;

        @BindView(R.id.line)
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the constructor, so every field is set before bindData first uses
            // the holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
