/*
 * Renders one FeedItemEntity as a subject card with a cover, a title, an optional tag label and a
 * promotion or topic badge, and opens the entry's jump URL when tapped. onCreateViewHolder
 * inflates the layout, and the ViewHolder binds its views through ButterKnife. onBindViewHolder
 * casts the item and passes it to bindSubject. bindSubject fills the views, picks the badge and
 * tracking key from the tag name, and subscribes a throttled click handler.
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

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.TrackUtils;

/**
 * <p>Description:</p>
 * 专题（话题、推广）入口
 */

public class FeedTypeSpecialSubjectViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter must route only FeedItemEntity items to this binder, or the cast throws.
        bindSubject((ViewHolder) holder, (FeedItemEntity) item);
    }


    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.view_feed_special_subject, parent, false);
        return new ViewHolder(view);
    }

    protected void bindSubject(@NonNull final ViewHolder holder, @NonNull final FeedItemEntity item) {
        GlideUtil.setRoundImageView(holder.mIvPromotionConvert, item.getCoverUrl(), 2);
        holder.mTvTopicTitle.setText(item.getTitle());
        //已读灰色
        if (item.isWatched()) {
            holder.mTvTopicTitle.setTextColor(getResources().getColor(R.color.color_a2a2a9));
        } else {
            holder.mTvTopicTitle.setTextColor(getResources().getColor(R.color.font_color_454553));
        }
        final String tagName = item.getTagName();
        String trackKey;
        if (!TextUtils.isEmpty(tagName)) {
            holder.mTvTopicType.setText(tagName);
            holder.mTvTopicType.setVisibility(View.VISIBLE);
        } else {
            holder.mTvTopicType.setVisibility(View.GONE);
        }
        // An empty tag, or a tag equal to the promotion string ignoring case, counts as a
        // promotion. For example, an empty tag with id 42 at adapter position 3 gives the
        // promotion badge and buildFrom("promotion/42/3"). Any other tag gives the topic badge and
        // the "zhuanti/" prefix.
        if (TextUtils.isEmpty(tagName) ||
                tagName.equalsIgnoreCase(holder.itemView.getContext().getString(R.string.feed_type_promotion))) {
            holder.mIvTag.setImageResource(R.mipmap.tag_promotion);
            // The adapter position is read at bind time and kept in the key, not read again at
            // click time.
            trackKey = TrackUtils.buildFrom("promotion/" + item.getId() + "/" + holder.getAdapterPosition());
        } else {
            holder.mIvTag.setImageResource(R.mipmap.tag_topic);
            trackKey = TrackUtils.buildFrom("zhuanti/" + item.getId() + "/" + holder.getAdapterPosition());
        }
        // The anonymous Consumer below can only capture a final local.
        final String finalTrackKey = trackKey;
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // navigates once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The tracking key is stored before navigation so the opened page can read
                        // it.
                        TrackManager.getInstance().setFrom2(finalTrackKey);
                        // Only the view's colour changes here. A later bind sets it again from
                        // item.isWatched().
                        holder.mTvTopicTitle.setTextColor(getResources().getColor(R.color.color_a2a2a9));
                        MedRouterHelper.withUrl(item.getJumpUrl()).queryTarget().navigation(holder.itemView.getContext());
                    }
                });
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, so they are non-null once the holder
     * exists.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_promotion_convert)
        ImageView mIvPromotionConvert;
        @BindView(R.id.tv_topic_type)
        TextView mTvTopicType;
        @BindView(R.id.tv_topic_title)
        TextView mTvTopicTitle;
        @BindView(R.id.iv_tag)
        ImageView mIvTag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
