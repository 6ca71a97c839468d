/*
 * Binds a news item to a feed row and opens the article when the row is tapped. onBindViewHolder
 * casts the item to NewsEntity and fills the title, source, cover, divider, time and counters from
 * it. The click handler changes that same NewsEntity: it raises the shown read count, marks the
 * item read and greys the title. It then starts either HeadLineWebActivity or the target that
 * MedRouterHelper resolves from the jump url. getResources and linkColor are inherited from
 * BaseFeedTypeViewBinder.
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
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.businese.home.toutiao.HeadLineWebActivity;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;

public class FeedTypeNewsViewBinderViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            @NonNull Object item) {
        bindNewsItem((ViewHolder) holder, (NewsEntity) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.view_feed_catched_content, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindNewsItem(@NonNull final ViewHolder holder, @NonNull final NewsEntity news) {
        // Both colors are set on every bind because a recycled row may still carry the other
        // item's color.
        if (news.isHsRead()) {
            holder.mTvTitle.setTextColor(getResources().getColor(R.color.color_a2a2a9));
        }else {
            holder.mTvTitle.setTextColor(getResources().getColor(R.color.font_color_454553));
        }
        List<String> highlights = news.getHighlights();
        // When highlight terms are present, they go with linkColor to HighLightSpans.highlight to
        // style the title; a null or empty list shows the plain title.
        if (highlights != null && highlights.size() > 0) {
            holder.mTvTitle.setText(
                    HighLightSpans.highlight(news.getTitle(), linkColor, highlights));
        } else {
            holder.mTvTitle.setText(news.getTitle());
        }
        UserBaseEntity source = news.getSourceInfo();
        // With no source info, the avatar and name are cleared so a recycled row does not keep the
        // previous item's source.
        if (source != null) {
            GlideUtil.setCircleImageView(holder.mIvSourcePic, source.getAvatar());
            holder.mTvSourceName.setText(source.getName());
        } else {
            holder.mIvSourcePic.setImageDrawable(null);
            holder.mTvSourceName.setText(null);
        }

        // A null or empty cover url hides the cover with GONE so it takes no space; otherwise the
        // cover is shown and loaded through GlideUtil.setRoundImageView.
        if (TextUtils.isEmpty(news.getCoverUrl())) {
            holder.mIvConvert.setVisibility(View.GONE);
        } else {
            holder.mIvConvert.setVisibility(View.VISIBLE);
            GlideUtil.setRoundImageView(holder.mIvConvert, news.getCoverUrl(), 2);
        }

        holder.lineView.setVisibility(news.isShowUnderLine?View.VISIBLE:View.GONE);

        holder.mTvTime.setText(DateUtils.formatDate(news.getPublishTime()));
        CounterEntity counterEntity = news.getCounterEntity();
        // A missing CounterEntity shows 0 for both comments and reads.
        int commentNum = counterEntity == null ? 0 : counterEntity.getComment();
        holder.mTvComment.setText(CountFormatter.formatCount(commentNum));

        int readNum = counterEntity == null ? 0 : counterEntity.getFadedReadNum();
        holder.mTvRead.setText(CountFormatter.formatCount(readNum));

        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Without a CounterEntity, a new one is attached and the count stays 0.
                        // Otherwise the faded read number goes up by one, for example from 41 to
                        // 42. The new count is written back to the entity so later binds show it
                        // too.
                        int count = news.getCounterEntity() == null ? 0
                                : news.getCounterEntity().getFadedReadNum();
                        if(news.getCounterEntity() == null){
                            news.setCounterEntity(new CounterEntity());
                        }else{
                            count = count+1;
                        }
                        // The tracking source is set before navigation to news/<id>/<adapter
                        // position>, passed through TrackUtils.toTrackUrl.
                        TrackManager.getInstance().setFrom2(TrackUtils.toTrackUrl("news/" + news.getId() + "/" + holder.getAdapterPosition()));

                        holder.mTvRead.setText(CountFormatter.formatCount(count));
                        news.getCounterEntity().setFadedReadNum(count);
                        Intent intent;
                        // With no jump url, the article opens in HeadLineWebActivity keyed by its
                        // hash; otherwise MedRouterHelper turns the url into an intent.
                        if (TextUtils.isEmpty(news.getJumpUrl())) {
                            intent = new Intent(holder.itemView.getContext(), HeadLineWebActivity.class);
                            intent.putExtra("hash", news.getHash());
                        } else {
                            intent = MedRouterHelper.withUrl(news.getJumpUrl())
                                    .queryTarget()
                                    .getmIntent(holder.itemView.getContext());
                        }
                        // Either intent carries the whole news entity plus its hash as
                        // refreshHash.
                        intent.putExtra("news", news);
                        intent.putExtra("refreshHash", news.getHash());
                        news.setHsRead(true);
                        holder.mTvTitle.setTextColor(getResources().getColor(R.color.color_a2a2a9));
                        // When the intent has no explicit component, the same url is navigated
                        // through MedRouterHelper instead of startActivity. The
                        // HeadLineWebActivity intent always has a component, so this branch is
                        // reached only from a jump url.
                        if (intent.getComponent() == null) {
                            MedRouterHelper.withUrl(news.getJumpUrl()).queryTarget().navigation(holder.itemView.getContext());
                        } else {
                            holder.itemView.getContext().startActivity(intent);
                        }
                    }
                });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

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
