/*
 * Creates and fills big-image feed rows for SelectedItemData. onCreateViewHolder inflates the
 * layout and binds the views. onBindViewHolder casts the item and passes it to bindBigImage, which
 * sets the title, cover, type badge, underline, time and counters. The click handler goes to the
 * item's jump URL through the router, records a source built from getTypeName, and shows a raised
 * read count.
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
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * Binds SelectedItemData rows. Cover, type label and underline are toggled both ways for recycled
 * rows. Counters are cleared when absent.
 */
public class FeedTypeComonBigImgViewBinder extends BaseFeedTypeViewBinder {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast assumes only SelectedItemData items are routed to this binder. Any other item
        // type throws ClassCastException.
        bindBigImage((ViewHolder) holder, (SelectedItemData)item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_feed_common_big_img, parent, false);
        return new ViewHolder(view);
    }


    protected void bindBigImage(@NonNull final ViewHolder holder, @NonNull final SelectedItemData item) {
        holder.mTvTitle.setText(item.getTitle());
        if(TextUtils.isEmpty(item.getCoverUrl())){
            holder.mIvConvert.setVisibility(View.GONE);
        }else{
            holder.mIvConvert.setVisibility(View.VISIBLE);
            // The last argument is passed through to GlideUtil as the corner setting. The cover is
            // shown only when a URL is present.
            GlideUtil.setRoundImageView(holder.mIvConvert, item.getCoverUrl(),2);
        }
        // The icon and type text show only when the item's label is non-empty, but the text comes
        // from the type, not the label. Types other than 1 and 2 hide the icon and text.
        if(TextUtils.isEmpty(item.getLabel())){
            holder.mIvType.setVisibility(View.GONE);
            holder.mTvTopicType.setVisibility(View.GONE);
        }else{
            holder.mIvType.setVisibility(View.VISIBLE);
            holder.mTvTopicType.setVisibility(View.VISIBLE);
            // Each known type sets its icon, text and text color together, so a reused row never
            // keeps the other type's color.
            if(item.getType() == 1){
                holder.mIvType.setImageResource(R.mipmap.tag_case);
                holder.mTvTopicType.setTextColor(getResources().getColor(R.color.font_color_feed_type_case));
                holder.mTvTopicType.setText(R.string.home_label_case);
            }else  if (item.getType()== 2){
                holder.mIvType.setImageResource(R.mipmap.tag_post);
                holder.mTvTopicType.setText(R.string.home_label_post);
                holder.mTvTopicType.setTextColor(getResources().getColor(R.color.font_color_feed_type_post));
            }else{
                holder.mIvType.setVisibility(View.GONE);
                holder.mTvTopicType.setVisibility(View.GONE);
            }
        }
        if(item.isShowUnderLine){
            holder.lineView.setVisibility(View.VISIBLE);
        }else{
            holder.lineView.setVisibility(View.GONE);
        }
        // The seconds value is converted to milliseconds as a long, so large times do not overflow
        // an int.
        holder.mTvTime.setText(DateUtils.formatFeedTime(item.getInsertTime() * 1000L));
        CounterEntity counterEntity = item.getCounter();
        if (counterEntity != null) {
            // The list shows the read field, while the click handler below counts from the faded
            // read number. After a click, the shown value therefore comes from that other field.
            holder.mTvComment.setText(CountFormatter.formatCount(counterEntity.getCommentCount()));
            holder.mTvRead.setText(CountFormatter.formatCount(counterEntity.getRead()));
        } else {
            holder.mTvComment.setText("");
            holder.mTvRead.setText("");
        }
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Navigation goes through the router using the item's jump URL, not
                        // through a fixed screen for the item type.
                        MedRouterHelper.withUrl(item.getJumpUrl()).queryTarget().navigation(holder.itemView.getContext());
                        // Starts at 1 for when there is no counter and the call below throws. A
                        // faded read number of 99 is shown as the formatted count of 100.
                        int readCount = 1;
                        try {
                            readCount = item.getCounter().getFadedReadNum() + 1;
                        } catch (Exception e) {

                        }
                        // Records the source as "<type name>/<id>/<position>". For example, type 3
                        // with id 12 at position 0 gives "post/12/0", and an unmapped type gives
                        // "/12/0".
                        TrackManager.getInstance().setFrom2(TrackUtils.buildFrom(getTypeName(item.getType()) + "/" + item.getId() + "/" + holder.getAdapterPosition()));
                        holder.mTvRead.setText(CountFormatter.formatCount(readCount));
                        if (item.getCounter() != null) {
                            // Written back only when a counter exists, so a later bind of the same
                            // item reflects the raised value.
                            item.getCounter().setFadedReadNum(readCount);
                        }

                    }
                });
    }

    /**
     * Types 2 and 3 both map to "post". Any type not listed gives an empty string, so the source
     * text then begins with a slash.
     */
    private String getTypeName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "case";
                break;
            case 2:
            case 3:
                name = "post";
                break;
            case 20:
                name = "video";
                break;
            case 22:
                name = "live";
                break;
            case 25:
                name = "h5";
        }
        return name;
    }


    /**
     * The fields are filled by the generated FeedTypeComonBigImgViewBinder$ViewHolder_ViewBinding
     * when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_convert)
        ImageView mIvConvert;
        @BindView(R.id.tv_read)
        TextView mTvRead;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.iv_type)
        ImageView mIvType;
        @BindView(R.id.tv_topic_type)
        TextView mTvTopicType;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.line)
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
