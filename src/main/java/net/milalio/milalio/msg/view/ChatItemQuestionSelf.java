/*
 * Renders one chat row for a shared question in the self-side recommend layout. It differs from
 * ChatItemQuestionOther only in the layout it inflates. init caches the inflated children before
 * BaseChatItem.init runs. setViewData binds the icon, a fixed question caption and the question
 * title from the message's result params, then defers to BaseChatItem.setViewData. Tapping the
 * content area opens QuestionActivity with the item's id.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemQuestionSelf extends BaseChatItem{

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mQuestionTitle;
    private LinearLayout mContentLayout;

    public ChatItemQuestionSelf(Context context) {
        super(context);
    }

    public ChatItemQuestionSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemQuestionSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Inflating into this view must come first, because the lookups below search this item's
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_recommend_self, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mQuestionTitle = (TextView) findViewById(R.id.tv_content_up);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int pos) {
        // When params are null the method returns before super.setViewData, so no part of this row
        // is rebound and earlier content stays visible.
        final MsgParams resultParams = data.get(pos).getResultParams();
        if (resultParams == null)
            return;
        //设置图标
        if (TextUtils.isEmpty(resultParams.getUrl())){
            mCover.setImageUrl(R.drawable.ic_launcher);
        }else {
            mCover.setSmallImageUrl(resultParams.getUrl());
        }
        //设置标题
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_question));
        //设置内容
        mQuestionTitle.setText(resultParams.getTitle());
        //手动设置点击监听器
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is cast to int for the BUNDLE_ID extra that QuestionActivity is started
                // with.
                bundle.putInt("BUNDLE_ID", (int) resultParams.getId());
                ActivityNavigator.navigate(getContext(), QuestionActivity.class, bundle);
            }
        });
        super.setViewData(data, pos);
    }
}
