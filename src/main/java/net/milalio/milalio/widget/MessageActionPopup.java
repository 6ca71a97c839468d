/*
 * A horizontal strip of text actions in a PopupWindow for one MLMessage. The constructor adds
 * copy, recall and delete views with only copy visible, and the setters let the caller show recall
 * and delete or hide copy. onClick tells the actions apart by identity with the stored views, runs
 * the chosen one against the message and closes the popup. Recall goes through MsgManager to the
 * message's chat target; delete removes it from the local message store and posts an event.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.MsgDataBaseManager;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The actions on a long-pressed chat message: copy its text, recall it, delete it. Copy is shown,
 * recall and delete only when enabled.
 */
public class MessageActionPopup extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final MLMessage message;
    private final TextView copyView;
    private final TextView recallView;
    private final TextView deleteView;

    public MessageActionPopup(Context context, MLMessage message) {
        super(context);
        this.context = context;
        this.message = message;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xCC000000);
        copyView = addAction(layout, R.string.copy, View.VISIBLE);
        recallView = addAction(layout, R.string.msg_withdraw, View.GONE);
        deleteView = addAction(layout, R.string.delete, View.GONE);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable with a non-null background lets an outside tap or the
        // back key dismiss the popup; the ColorDrawable of 0 is fully transparent.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView addAction(LinearLayout layout, int textRes, int visibility) {
        TextView view = new TextView(context);
        // 10 dp converted to pixels, used on all four sides.
        int padding = DensityUtils.dpToPx(10);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setText(textRes);
        view.setVisibility(visibility);
        view.setOnClickListener(this);
        layout.addView(view);
        return view;
    }

    public void setRecallEnabled(boolean enabled) {
        recallView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setCopyVisible(boolean visible) {
        copyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDeleteVisible(boolean visible) {
        deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == copyView) {
            // Copies the message's content string and confirms with a toast.
            ScreenUtils.copyToClipboard(context, message.getContent());
            ToastUtils.show(context, context.getString(R.string.copy_success));
        } else if (v == recallView) {
            MsgManager.getInstance().sendWithDrawMessage(chatTarget(), message.getMessageId());
        } else if (v == deleteView) {
            // Event 12 takes the message off the open chat, as for a recalled one.
            MsgDataBaseManager.getInstance().deleteMessage(message.getMessageId());
            EventBus.getDefault().post(new EventMsg<>(12, message.getMessageId()));
        }
        // Every tap, whichever view it came from, closes the popup.
        dismiss();
    }

    /**
     * The conversation the message was sent to: its group (type 100), else the person.
     */
    private UserDetailEntity chatTarget() {
        UserDetailEntity target = new UserDetailEntity();
        Integer groupId = message.getGroupId();
        // A null or non-positive group id means a one-to-one chat, addressed by getToId with the
        // type left at the entity's default.
        if (groupId != null && groupId > 0) {
            target.setId(groupId);
            target.setType(100);
        } else {
            target.setId(message.getToId());
        }
        return target;
    }
}
