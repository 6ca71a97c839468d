package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class NewMessageTextView extends FrameLayout {

    private TextView messageText;
    private int unreadCount;

    public NewMessageTextView(Context context) {
        super(context);
        init(context);
    }

    public NewMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewMessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so layout params from the layout's root are dropped and
        // addView gives the defaults.
        messageText = (TextView) LayoutInflater.from(context).inflate(R.layout.new_message_textview, null);
        addView(messageText);
    }

    /**
     * The stored count is capped at 99, so 120 stores 99, while the text uses the count as passed.
     * The view shows only above 15, so 15 or less hides it.
     */
    public void setNewMsgCount(int count) {
        unreadCount = count > 99 ? 99 : count;
        if (count > 15) {
            messageText.setText(getContext().getString(R.string.new_msg_count, count));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
