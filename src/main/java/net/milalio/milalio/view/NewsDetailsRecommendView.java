/*
 * Shows up to three related news items under a recommend title. setData rebuilds everything: it
 * hides the whole view for a null or empty list, and otherwise inflates the title, then adds a
 * NewsView per item with a half-dp divider between items. Each NewsView carries its entity as its
 * tag, and the shared click listener uses it to open NewsDetailActivity for that item.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.Constant;
import net.milalio.milalio.detail.NewsDetailActivity;
import net.milalio.milalio.entity.NewsDetailEntity;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.LineView;

public class NewsDetailsRecommendView extends LinearLayout {

    private TextView tvTitle;

    public NewsDetailsRecommendView(Context context) {
        super(context);
        setupViews(context);
    }

    public NewsDetailsRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public NewsDetailsRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Ignores views whose tag is not a related-news entity; the detail screen gets the item's
     * subentity id under BUNDLE_ID and the recommend source under from.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof NewsDetailEntity.RelativeNewsEntity) {
                NewsDetailEntity.RelativeNewsEntity entity = (NewsDetailEntity.RelativeNewsEntity) obj;
                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                intent.putExtra("BUNDLE_ID", entity.getSubentityId());
                intent.putExtra("from", Constant.FROM_RECOMMEND);
                getContext().startActivity(intent);
            }
        }
    };

    /**
     * Copies only the subhead name into the NewsEntity that NewsView renders.
     */
    private NewsEntity conver(NewsDetailEntity.RelativeNewsEntity entity) {
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setSubhead(entity.getSubheadName());
        return newsEntity;
    }

    public void setData(List<NewsDetailEntity.RelativeNewsEntity> data) {
        removeAllViews();
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_line_title, this);
            tvTitle = (TextView) findViewById(R.id.line_title);
            tvTitle.setText(R.string.label_recommend);
            setVisibility(VISIBLE);

            // Five items give three NewsViews and two dividers, because a divider is added before
            // every item except the first.
            int size = Math.min(data.size(), 3);
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    LineView lineView = new LineView(getContext());
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(0.5f));
                    lineView.setLayoutParams(layoutParams);
                    addView(lineView);
                }

                NewsDetailEntity.RelativeNewsEntity entity = data.get(i);
                NewsView newsView = new NewsView(getContext());
                newsView.setTag(entity);
                newsView.setOnClickListener(onClickListener);
                newsView.setStatisticChannel(NewsView.NewsStatisticChannel.NEWS_RECOMMEND);
                // What is displayed comes from the converted entity, while the tag keeps the
                // original entity for the click handler.
                newsView.setData(conver(entity), false,false);
                addView(newsView);
            }
        }
    }
}
