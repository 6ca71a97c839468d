/*
 * Renders one article entry in the home feed from a FeedItemEntity into a row inflated from
 * view_feed_post. The adapter's create and bind hooks delegate to createViewHolder and
 * bindFeedItem, and the holder's view fields come from ButterKnife.bind in its constructor.
 * bindFeedItem sets the title, label, cover, author, time and counters, then subscribes a
 * throttled click handler on the whole row. That handler opens the post detail, records a tracking
 * event and raises the locally kept read count by one.
 */
package net.milalio.milalio.businese.feed.homepage.type;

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
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 文章
 */
public class FeedTypePostViewBinderViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates so subclasses can override createViewHolder with a narrower ViewHolder return
        // type.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast assumes this binder is registered only for FeedItemEntity items with holders
        // made by createViewHolder, otherwise a ClassCastException is thrown here.
        bindFeedItem((ViewHolder) holder, (FeedItemEntity) item);
    }
    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_feed_post, parent, false);
        return new ViewHolder(root);
    }

    protected void bindFeedItem(@NonNull final ViewHolder holder, @NonNull final FeedItemEntity item) {
        List<String> highLightWords = item.getHighlights();
        // Highlighting is applied only when the item carries at least one highlight word, using
        // linkColor from the base class, and a null or empty list falls back to the plain title.
        if (highLightWords != null && highLightWords.size() > 0) {
            holder.mTvTitle.setText(HighLightSpans.highlight(item.getTitle(), linkColor, highLightWords));
        } else {
            holder.mTvTitle.setText(item.getTitle());
        }
        // Essence posts get the selected-post label and all others get the ordinary post label.
        if (item.isEssence()) {
            holder.mTvTopicType.setText(getResources().getString(R.string.home_label_post_selected));
        } else {
            holder.mTvTopicType.setText(getResources().getString(R.string.home_label_post));
        }
        holder.lineView.setVisibility(item.isShowUnderLine?View.VISIBLE:View.GONE);
        // The team label is hidden when its text is null or empty but the text is still set, so
        // the view never keeps a previous row's label.
        holder.mTeamLabel.setVisibility(TextUtils.isEmpty(item.getTeamLabel())?View.GONE:View.VISIBLE);
        holder.mTeamLabel.setText(item.getTeamLabel());

        // A missing cover URL hides the cover view, otherwise it loads with a corner radius of 2.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            holder.mIvConvert.setVisibility(View.GONE);
        } else {
            holder.mIvConvert.setVisibility(View.VISIBLE);
            GlideUtil.setRoundImageView(holder.mIvConvert, item.getCoverUrl(), 2);
        }
        UserBaseEntity user = item.getUser();
        // Without a user, the avatar and name views are cleared.
        if(null != user) {
            GlideUtil.setCircleImageView(holder.mIvSourcePic, user.getAvatar());
            holder.mTvSourceName.setText(user.getName());
        } else {
            holder.mIvSourcePic.setImageDrawable(null);
            holder.mTvSourceName.setText("");
        }
        // getInsertTime is in seconds and is widened to long before the multiply so it cannot
        // overflow int, for example 1500000000 becomes 1500000000000 ms.
        holder.mTvTime.setText(DateUtils.formatTime(((long) item.getInsertTime()) * 1000));

        // Without a counter entity both counters are blanked, so a reused row shows no stale
        // numbers.
        CounterEntity counterEntity = item.getCounterEntity();
        if(null!=counterEntity){
            holder.mTvComment.setText(CountFormatter.formatCount(counterEntity.getCommentCount()));
            holder.mTvRead.setText(CountFormatter.formatCount(counterEntity.getRead()));
        } else {
            holder.mTvComment.setText("");
            holder.mTvRead.setText("");
        }
        // throttleFirst lets the first click through and drops further clicks for one second,
        // which prevents opening the detail screen twice from a double tap.
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ActivityNavigator.openPostDetail(holder.itemView.getContext(), item.getId());
                int count;
                // If the counter entity is null the call throws and count falls back to 0, but
                // that 0 is never shown because the update below is guarded by the same null
                // check.
                try {
                    count = item.getCounterEntity().getFadedReadNum() + 1;
                }catch(Exception e){
                    count = 0;
                }
                // The tracking path joins the post id with the holder's current adapter position,
                // for example post/42/3.
                TrackManager.getInstance().onEvent(TrackUtils.buildTrackPath("post/" + item.getId() + "/" + holder.getAdapterPosition()));
                // The incremented count is written both to the view and back to the entity, so a
                // later rebind that reads the entity stays consistent, for example 9 becomes 10.
                if (item.getCounterEntity() != null) {
                    holder.mTvRead.setText(CountFormatter.formatCount(count));
                    item.getCounterEntity().setFadedReadNum(count);
                }
            }
        });
    }

    /**
     * Holds the row's views, filled by the generated binding when ButterKnife.bind runs in the
     * constructor.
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
        @BindView(R.id.line)
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
