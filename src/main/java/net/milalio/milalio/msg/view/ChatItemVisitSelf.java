/*
 * Binds a visit notification sent by the current user as a card with the same fields as the
 * incoming variant. The card shows a cover, a fixed title string and the params' title and
 * content, and a tap navigates by the params' id and target user. Unlike the incoming variant, the
 * navigation call passes no extra and the content's link spans are left as the TextView holds
 * them.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemVisitSelf extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mContent;
    private TextView mDesc;
    private LinearLayout mContentLayout;

    public ChatItemVisitSelf(Context context) {
        super(context);
    }

    public ChatItemVisitSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemVisitSelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_circle_self, this);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (TextView) findViewById(R.id.tv_content_up);
        mDesc = (TextView) findViewById(R.id.tv_content_middle);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> messages, int position) {
        final MLMessage message = messages.get(position);
        final MsgParams params = message.getResultParams();
        // With no parsed params, the card keeps what it showed before and the base class's binding
        // does not run.
        if (params != null) {

            // A null or empty URL shows the launcher icon as the cover.
            if (TextUtils.isEmpty(params.getUrl())) {
                mCover.setImageUrl(R.drawable.ic_launcher);
            } else {
                mCover.setSmallImageUrl(params.getUrl());
            }

            mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_visit));
            mContent.setText(params.getTitle());
            mDesc.setText(params.getContent());

            // The listener captures this binding's params, so each bind replaces the previous
            // navigation target.
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.navigateTo(getContext(), (int) params.getId(), params.getTargetUserId());
                }
            });

            super.setViewData(messages, position);
        }
    }
}
