/*
 * Binds a system message to a chat row. It shows an optional small cover image and the title taken
 * from the message's parsed params. A tap on the content area logs an event and then opens
 * whatever screen the params' extra resolves to. init inflates the layout and finds the child
 * views before handing off to the base class, and setViewData fills them for one position of the
 * message list.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.IntentRouter;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemSystem extends BaseChatItem {
    private MilalioImageView mCover;
    private LinearLayout mContentLayout;
    private TextView mContent;

    public ChatItemSystem(Context context) {
        super(context);
    }

    public ChatItemSystem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemSystem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_system, this);
        mContent = (TextView) findViewById(R.id.tv_content);
        mCover = (MilalioImageView) findViewById(R.id.iv_icon);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> messages, int position) {
        final MLMessage message = messages.get(position);
        final MsgParams params = message.getResultParams();
        // When the message has no parsed params, none of the views are touched and the base
        // class's binding is skipped as well.
        if (params != null) {
            // A null or empty URL hides the cover; otherwise the cover is made visible again,
            // because an earlier call may have hidden it.
            if (TextUtils.isEmpty(params.getUrl())) {
                mCover.setVisibility(GONE);
            } else {
                mCover.setVisibility(VISIBLE);
                mCover.setSmallImageUrl(params.getUrl());
            }
            mContent.setText(params.getTitle());
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged before routing, so it is recorded even when no intent
                    // resolves.
                    BaseFragment.onEvent("msg_system_view", "" + message.getMessageId());
                    // The router builds an intent from the extra. A null result means the extra
                    // maps to no screen, and the tap then does nothing.
                    Intent intent = IntentRouter.getInstance().resolve(getContext(), new Intent(), params.getExtra());
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }
                }
            });
            super.setViewData(messages, position);
        }
    }
}
