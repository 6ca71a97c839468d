/*
 * Binds a text message from another user. The message content is turned into styled text with
 * mention spans once, cached on the message, and shown with a movement method that lets those
 * spans be tapped. A long press opens an action popup with recall turned off.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.AtMemberHelper;
import net.milalio.milalio.utils.SpanMovementMethod;
import net.milalio.milalio.widget.MessageActionPopup;

public class ChatItemTextOther extends BaseChatItem {

    private TextView mContent;
    /**
     * Kept from the constructor so that the long-press popup can be built with it.
     */
    Context mContext;

    public ChatItemTextOther(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChatItemTextOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ChatItemTextOther(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_text_other, this);
        mContent = (TextView) findViewById(R.id.tv_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> messages, int position) {

        final MLMessage message = messages.get(position);
        SpannableString ss = message.getSpannableContent();
        // The built spannable is stored back on the message, so later bindings of the same message
        // reuse it. An empty cached value counts as not built and is built again.
        if (TextUtils.isEmpty(ss)) {
            ss = AtMemberHelper.buildSpannable(getContext(), message.getContent());
            message.setSpannableContent(ss);
        }
        mContent.setText(ss);
        // Without this movement method, the clickable spans in the text would not receive taps.
        mContent.setMovementMethod(SpanMovementMethod.obtainInstance());
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageActionPopup popup = new MessageActionPopup(mContext,message);
                popup.setRecallEnabled(false);
                popup.showAsDropDown(v);
                // Returning true consumes the long click.
                return true;
            }
        });
        super.setViewData(messages, position);
    }
}
