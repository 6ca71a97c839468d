/*
 * Inflates a news list row and fills it from a NewsEntity: the subhead becomes the title, a gray
 * header divider and a detail row (channel name, formatted time, view count, comment count) are
 * each shown or removed by a flag, and the first picture, if any, becomes a clickable thumbnail.
 * Every constructor calls init, so the child views exist before setData is called. setData also
 * keeps the entity in mData, and setStatisticChannel stores a channel value. Neither is read in
 * this class; the thumbnail's click listener is built with this view.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.entity.PicEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 事件view
 */
public class NewsView extends FrameLayout  {

    private View mGrayHeader;
    private TextView mTvTitle;
    private MilalioImageView mIvIcon;
    private TextView mTvFrom;
    private TextView mTvTime;
    private ViewerCount mViewNum;
    private AnswerCountView mCommentNum;

    public enum NewsStatisticChannel {NEWS_RECOMMEND}

    NewsEntity mData;
    NewsStatisticChannel mStatisticChannel;

    public NewsView(Context context) {
        super(context);
        init();
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates item_news into this FrameLayout and caches its children, so every later setData
     * only updates existing views and never inflates again.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_news, this);
        mGrayHeader = findViewById(R.id.gray_header);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvIcon = (MilalioImageView) findViewById(R.id.iv_icon);
        mTvFrom = (TextView) findViewById(R.id.tv_from);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mViewNum = (ViewerCount) findViewById(R.id.view_num);
        // The view counter is switched to show its icon once, here, rather than on every bind.
        mViewNum.enableIcon(true);
        mCommentNum = (AnswerCountView) findViewById(R.id.comment_num);
    }

    public void setData(NewsEntity entity) {
        setData(entity, true, true);
    }

    /**
     * Every bind sets the visibility of each optional part, which matters when a view is reused
     * for another entity. For example, a row bound with a picture and then with an empty list
     * hides its thumbnail again instead of keeping the old one.
     */
    public void setData(NewsEntity entity, boolean showHeader, boolean showDetails) {
        this.mData = entity;
        mTvTitle.setText(entity.getSubhead());
        // 设置头分割线
        if (showHeader) {
            mGrayHeader.setVisibility(VISIBLE);
        } else {
            mGrayHeader.setVisibility(GONE);
        }
        if (showDetails) {
            mTvFrom.setVisibility(VISIBLE);
            mTvTime.setVisibility(VISIBLE);
            mViewNum.setVisibility(VISIBLE);
            mCommentNum.setVisibility(VISIBLE);
            mTvFrom.setText(entity.getChannelName());
            // The entity time is multiplied by 1000 before formatting, which treats it as seconds
            // and passes milliseconds; the 1000l literal makes the multiplication use long
            // arithmetic.
            mTvTime.setText(DateUtils.formatTime(entity.getEntityTime() * 1000l));
            // Both counters receive the NEWS type, the entity id and the starting count from the
            // entity, so the two counts are tied to this particular item.
            mViewNum.setData(CountEventEntity.CountEventType.NEWS, entity.getEntityId(), entity.getRnum());
            mCommentNum.setData(CountEventEntity.CountEventType.NEWS, entity.getEntityId(), entity.getCnum());
        } else {
            mTvFrom.setVisibility(GONE);
            mTvTime.setVisibility(GONE);
            mViewNum.setVisibility(GONE);
            mCommentNum.setVisibility(GONE);
        }
        List<PicEntity> pics = entity.getPicList();
        // A null picture list and an empty one are handled the same way: the thumbnail is removed.
        if (pics == null || pics.isEmpty()) {
            mIvIcon.setVisibility(GONE);
        } else {
            mIvIcon.setVisibility(VISIBLE);
            // Only the first picture is used, with its URL passed along with 89 by 62 dp converted
            // to pixels.
            mIvIcon.setImageUrl(pics.get(0).getPicUrl(), DensityUtils.dpToPx(89.0F), DensityUtils.dpToPx(62.0F));
            mIvIcon.setOnClickListener(clickListener);
        }
    }

    public void setStatisticChannel(NewsStatisticChannel statisticChannel) {
        mStatisticChannel = statisticChannel;
    }

    /**
     * This field initializer runs before the constructor body calls init, so clickListener is
     * already set whenever setData attaches it to the thumbnail.
     */
    private OnClickListener clickListener = new NewsClickListener(this);
}
