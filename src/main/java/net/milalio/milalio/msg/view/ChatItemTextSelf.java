/*
 * Binds a text message sent by the current user. It uses the same build-once mention styling as
 * the other-user text row but decides on each long press whether the popup offers recall. The
 * check reads the clock, the message status and the signed-in user id at the moment of the press,
 * not at bind time, so a row bound earlier still loses the option once the window has passed.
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
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MessageActionPopup;

public class ChatItemTextSelf extends BaseChatItem {

    private TextView mContent;
    Context mContext;

    public ChatItemTextSelf(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChatItemTextSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ChatItemTextSelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_text_self, this);
        mContent = (TextView) findViewById(R.id.tv_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> messages, int position) {

        final MLMessage message = messages.get(position);

        SpannableString ss = message.getSpannableContent();
        // The built spannable is cached on the message, so rebinding the same message skips the
        // build; empty content is built again each time.
        if (TextUtils.isEmpty(ss)) {
            ss = AtMemberHelper.buildSpannable(getContext(), message.getContent());
            message.setSpannableContent(ss);
        }
        mContent.setText(ss);
        mContent.setMovementMethod(SpanMovementMethod.obtainInstance());

        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageActionPopup popup = new MessageActionPopup(mContext,message);
                // recall is offered only for own, successfully sent messages younger than two minutes
                if(System.currentTimeMillis()-message.getTime()<1000*60*2 && message.getStatus() == 0 && message.getSenderId().intValue() == AccountUtil.getUserId()){
                    popup.setRecallEnabled(true);
                }else{
                    popup.setRecallEnabled(false);
                }
                popup.showAsDropDown(v);
                return true;
            }
        });
        super.setViewData(messages, position);
    }
}
