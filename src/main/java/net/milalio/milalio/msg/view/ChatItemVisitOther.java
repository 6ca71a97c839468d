/*
 * Binds a visit notification from another user as a card. The card shows a cover, a fixed title
 * string, the params' title and content, and has a tap handler that navigates by id, target user
 * and extra. After the text is set, setSelfUrlSpan swaps any standard link spans in the content
 * for a span that opens links through the app's own web page navigator. If the message has no
 * parsed params, nothing is bound and the base binding is skipped.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

public class ChatItemVisitOther extends BaseChatItem {

    private MilalioImageView mCover;
    private TextView mTitle;
    private TextView mContent;
    private TextView mDesc;
    private LinearLayout mContentLayout;

    public ChatItemVisitOther(Context context) {
        super(context);
    }

    public ChatItemVisitOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemVisitOther(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the target of one replaced link and routes its click to the in-app web page opener
     * instead of the default link handling.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ActivityNavigator.openWebPage(getContext(), 1,"",mUrl);
        }
    }

    /**
     * Rebuilds the content text so that each link keeps its range but uses MyURLSpan. Text that is
     * not Spannable carries no spans and is left as it is.
     */
    private void setSelfUrlSpan() {
        CharSequence text = mContent.getText();
        if (text instanceof Spannable) {
            int end = mContent.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style= new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            // Ranges are read from the original Spannable, whose spans are not affected by
            // clearing the copy. For example, a link covering characters 6 to 20 is added again at
            // 6 to 20.
            for(URLSpan url : urls){
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mContent.setText(style);
        }
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_circle_other, this);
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
        if (params != null) {

            if (TextUtils.isEmpty(params.getUrl())) {
                // Without a URL, the cover falls back to the launcher icon instead of being
                // hidden.
                mCover.setImageUrl(R.drawable.ic_launcher);
            } else {
                mCover.setSmallImageUrl(params.getUrl());
            }

            mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_visit));
            mContent.setText(params.getTitle());
            mDesc.setText(params.getContent());

            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.navigateTo(getContext(), (int) params.getId(), params.getTargetUserId(),params.getExtra());
                }
            });
            setSelfUrlSpan();
            super.setViewData(messages, position);
        }
    }
}
