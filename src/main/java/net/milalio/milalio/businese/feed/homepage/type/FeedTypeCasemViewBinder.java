/*
 * Creates and fills feed rows for case items. onCreateViewHolder inflates the case layout, hides
 * its user header and wraps the view in a ViewHolder that binds its views. onBindViewHolder casts
 * each item and passes it to bindCase. bindCase sets the title, label, cover, user, time and
 * counters. It also attaches a click handler that opens the case detail, records where the click
 * came from and raises the shown read count locally.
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
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * Binds FeedItemEntity rows. Both states of each visibility toggle are set, so recycled rows get
 * the right state. The user and counter views are cleared when those objects are absent.
 */
public class FeedTypeCasemViewBinder extends BaseFeedTypeViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object caseItem) {
        // The casts assume the adapter sends only FeedItemEntity items and holders from this
        // binder here. Anything else throws ClassCastException.
        bindCase((ViewHolder) viewHolder, (FeedItemEntity) caseItem);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_feed_case, parent, false);
        // The user header is hidden only at creation. bindCase never shows it, so every reused row
        // keeps it hidden.
        view.findViewById(R.id.home_item_title_user).setVisibility(View.GONE);
        return new ViewHolder(view);
    }

    protected void bindCase(@NonNull final ViewHolder holder, @NonNull final FeedItemEntity item) {
        List<String> highlights = item.getHighlights();
        // A null or empty highlight list gives the plain title. Otherwise the matching words are
        // colored with the base class's linkColor.
        if(highlights != null && highlights.size() > 0){
            holder.mTvTitle.setText(HighLightSpans.highlight(item.getTitle(), linkColor,highlights));
        }else{
            holder.mTvTitle.setText(item.getTitle());
        }
        // The label text depends only on the essence flag: one string for essence cases and one
        // for ordinary cases.
        if (item.isEssence()) {
            holder.mTvTopicType.setText(getResources().getString(R.string.home_label_case_selected));
        } else {
            holder.mTvTopicType.setText(getResources().getString(R.string.home_label_case));
        }
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            holder.mIvConvert.setVisibility(View.GONE);
        } else {
            holder.mIvConvert.setVisibility(View.VISIBLE);
            // The second argument is passed through to GlideUtil as the corner setting for the
            // cover image.
            GlideUtil.setRoundImageView(holder.mIvConvert, item.getCoverUrl(), 2);
        }
        if(item.isShowUnderLine){
            holder.lineView.setVisibility(View.VISIBLE);
        }else{
            holder.lineView.setVisibility(View.GONE);
        }
        // The text is set even when the label is hidden, so an empty label also clears any text
        // left from a reused row.
        holder.mTeamLabel.setVisibility(TextUtils.isEmpty(item.getTeamLabel()) ? View.GONE : View.VISIBLE);
        holder.mTeamLabel.setText(item.getTeamLabel());
        UserBaseEntity userBaseEntity = item.getUser();
        if (userBaseEntity != null) {
            GlideUtil.setCircleImageView(holder.mIvSourcePic, userBaseEntity.getAvatar());
            holder.mTvSourceName.setText(userBaseEntity.getName());
        } else {
            holder.mIvSourcePic.setImageDrawable(null);
            holder.mTvSourceName.setText("");
        }
        // The time is in seconds and is converted to milliseconds. The 1000L keeps the product a
        // long: for example, 1 500 000 000 s gives 1 500 000 000 000 ms, which is beyond the int
        // range.
        holder.mTvTime.setText(DateUtils.formatFeedTime(item.getInsertTime() * 1000L));
        CounterEntity counterEntity = item.getCounterEntity();
        if (counterEntity != null) {
            this.setNumberText(holder.mTvComment, counterEntity.getCommentCount());
            this.setNumberText(holder.mTvRead, counterEntity.getRead());
        } else {
            holder.mTvComment.setText("");
            holder.mTvRead.setText("");
        }
        // throttleFirst lets through the first click and drops any others within the next second,
        // so a double tap opens the detail once. A new subscription is made on each bind.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityNavigator.openCaseDetail(holder.itemView.getContext(), item.getId());
                        // The count starts at 1 so that, when there is no counter and the call
                        // below throws, the row still shows one read. With a stored read count of
                        // 41, the row shows 42.
                        int readCount = 1;
                        try {
                            readCount = item.getCounterEntity().getRead() + 1;
                        } catch (Exception e) {

                        }
                        // Records the click source as "case/<id>/<position>", for example
                        // "case/7/3". The position is read when the click happens, not when the
                        // row was bound.
                        TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("case/" + item.getId() + "/" + holder.getAdapterPosition()));
                        // The new count is shown at once and written back to the counter when
                        // there is one, so a later bind of the same item shows the raised value.
                        setNumberText(holder.mTvRead, readCount);
                        if (item.getCounterEntity() != null) {
                            item.getCounterEntity().setRead(readCount);
                        }

                    }
                });
    }


    /**
     * The fields are filled by the generated FeedTypeCasemViewBinder$ViewHolder_ViewBinding when
     * the constructor calls ButterKnife.bind.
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
