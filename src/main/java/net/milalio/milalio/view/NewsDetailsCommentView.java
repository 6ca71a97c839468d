/*
 * Shows the newest-comments block of a news detail. Each setData clears the view, inflates a title
 * with the comment total, then adds either a shared empty footer or up to five comment rows, plus
 * an all-comments link when more than five comments are given. The total is kept in mLabelTotal
 * across calls, so a later call with a zero total keeps the last known count. setLabelTotal can
 * refresh the link text without a rebuild.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.Constant;
import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.JumpUtil;
import net.milalio.milalio.widget.ListFooterView;

public class NewsDetailsCommentView extends LinearLayout {

    private TextView tvTitle;
    private TextView mTvMore;
    private ListFooterView mBottomView;
    private int mLabelTotal;

    public NewsDetailsCommentView(Context context) {
        super(context);
        setupViews(context);
    }

    public NewsDetailsCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public NewsDetailsCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * The footer is built once and reused; the parent check is needed because removeAllViews in
     * setData detaches it, and adding a view that still has a parent throws.
     */
    private void addEmptyView() {
        if (mBottomView == null) {
            mBottomView = new ListFooterView(getContext());
            mBottomView.setEmptyType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
            mBottomView.setVisibility(VISIBLE);
        }
        if (mBottomView.getParent() == null) {
            addView(mBottomView);
        }
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
    }

    public void setData(int articleId, int labelTotal, List<NewsCommentEntity> comments, OnClickListener listener) {
        removeAllViews();
        // Only positive totals replace the stored one: with 12 stored, a call with 0 keeps 12 and
        // a call with 15 stores 15.
        if (labelTotal > 0 && labelTotal != mLabelTotal) {
            mLabelTotal = labelTotal;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_line_title, this);
        tvTitle = (TextView) findViewById(R.id.line_title);
        tvTitle.setText(getResources().getString(R.string.label_newest_comment, this.mLabelTotal));

        if (comments == null || comments.isEmpty()) {
            addEmptyView();
        } else {
            // Example: eight comments give five rows, the fifth without its divider, followed by a
            // link showing the stored total.
            int size = Math.min(comments.size(), 5);
            for (int i = 0; i < size; i++) {
                NewsCommentEntity entity = comments.get(i);
                CommentItemView itemView = new CommentItemView(getContext());
                itemView.update(entity);
                // Without a listener, rows are neither tagged nor clickable.
                if (listener != null) {
                    itemView.setTag(entity);
                    itemView.setOnClickListener(listener);
                }
                boolean isLast = (i == size - 1);
                if (isLast) {
                    itemView.showLineView(false);
                }
                addView(itemView);
            }

            // Compares the list size, not the total, so a list of exactly five shows no link even
            // when mLabelTotal is larger.
            if (comments.size() > 5) {
                mTvMore = new TextView(getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtils.dpToPx(34);
                layoutParams.bottomMargin = DensityUtils.dpToPx(34);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mTvMore.setLayoutParams(layoutParams);
                mTvMore.setText(getResources().getString(R.string.label_all_comment_count, mLabelTotal));
                mTvMore.setTextColor(getResources().getColor(R.color.font_color_007eff));
                mTvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mTvMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.openCommentList(getContext(), articleId, 0,Constant.FROM_POST,false);
                    }
                });
                addView(mTvMore);
            }
        }
    }

    /**
     * Updates the stored total and the link text; the title keeps its text until the next setData.
     */
    public void setLabelTotal(int labelTotal) {
        mLabelTotal = labelTotal;
        if (mTvMore != null) {
            mTvMore.setText(getResources().getString(R.string.label_all_comment_count, mLabelTotal));
        }
    }
}
