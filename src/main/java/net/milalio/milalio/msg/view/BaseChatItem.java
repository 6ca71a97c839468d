/*
 * Binds one chat message row: a time header, sender avatar, group sender name, send-status views
 * and a long-press menu. Subclasses inflate their own layout in init() and then call super.init(),
 * which finds the shared child views by id. setViewData takes the whole list and a position
 * because the time header depends on the previous message. Every message gets the time header. The
 * other bindings apply only to types below 100. Avatar URLs come from the chat screen held by
 * MsgManager or from the message itself.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.msg.MsgChatActivity;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.MessageActionPopup;

public class BaseChatItem extends LinearLayout {

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000), the gap a message needs after the
     * previous one to show its time.
     */
    private static final long WHEN_SHOW_TIME = 1000 * 60 * 5;

    private RelativeLayout mTimeRootView;
    private TextView       mTime;

    protected MilalioImageView mAvatar;
    private   TextView           mGroupChatSenderName;

    private TextView     mResendButton;
    private ProgressBar mStatusLoading;
    private ImageView   mStatusFailure;


    public BaseChatItem(Context context) {
        super(context);
        init();
    }

    public BaseChatItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseChatItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * One-to-one messages (group id 0) and the current user's own messages take the avatar from
     * the open chat screen. There, direction 0 gives the chatted-with user's avatar and any other
     * direction the current user's. Other group messages use the avatar on the message. With no
     * chat screen open the result is an empty string.
     */
    final String getAvatar(MLMessage mlMessage) {
        String avatar;
        if (mlMessage.getGroupId() == 0 || mlMessage.getSenderId() == AccountUtil.getUserId()) {
            MsgChatActivity mActivityInstance = MsgManager.getInstance().getChatActivityInstance();
            if(mActivityInstance == null) {
                avatar = "";
            } else if (mlMessage.getDerection() == 0) {
                avatar = mActivityInstance.mChatingUser.getAvatar();
            } else {
                avatar = AccountUtil.getCurrentUser2().getAvatar();
            }
        } else {
            avatar = mlMessage.getSenderAvatar();
        }
        return avatar;
    }

    /**
     * Sender -66666666, the secretary id and -77777777 get bundled drawables, checked in that
     * order. Any other sender gets a URL from getAvatar.
     */
    private void loadAvatar(MLMessage mlMessage) {

        int senderId = mlMessage.getSenderId();
        if (senderId == -66666666) {
            mAvatar.setImageUrl(R.drawable.msg_conversation_item_icon_official);
        } else if (senderId == AccountUtil.getCurrentUser2().getSecretaryId()){
            mAvatar.setImageUrl(R.drawable.msg_conversation_item_icon_milalio_helper);
        } else if (senderId == -77777777){
            mAvatar.setImageUrl(R.drawable.msg_conversation_item_icon_wallet_helper);
        } else {
            mAvatar.setHeadImageUrl(getAvatar(mlMessage));
        }
    }

    /**
     * Only rows with direction other than 0 and type below 100 other than 1 get the handler, and
     * only if the layout has layout_content.
     */
    private void setWithDrawListener(final MLMessage mlMessage) {
        if (mlMessage.getType() < 100 && mlMessage.getDerection() != 0 && mlMessage.getType() != 1) {

            final View content = findViewById(R.id.layout_content);
            if (content != null) {
                content.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The popup needs the message to be under 120000 ms old, status 0 and sent
                        // by the current user. For example, 90 s old passes and 3 min fails.
                        if (System.currentTimeMillis() - mlMessage.getTime() < 2 * 60 * 1000 && mlMessage.getStatus() == 0 && mlMessage.getSenderId() == AccountUtil.getUserId()) {
                            MessageActionPopup window = new MessageActionPopup(getContext(), mlMessage);
                            window.setCopyVisible(true);
                            window.setDeleteVisible(false);
                            window.showAsDropDown(content);
                        }
                        // Returning false leaves the long press unconsumed even when the popup
                        // opens.
                        return false;
                    }
                });
            }


        }
    }

    /**
     * Any status other than 0, 1 or 2 leaves the three views as they were.
     */
    private void showMsgStatus(int status) {
        switch (status) {
            // 消息已发送成功
            case 0:
                mStatusLoading.setVisibility(GONE);
                mStatusFailure.setVisibility(INVISIBLE);
                mResendButton.setVisibility(GONE);
                break;
            // 消息发送中
            case 1:
                mStatusLoading.setVisibility(VISIBLE);
                mStatusFailure.setVisibility(GONE);
                mResendButton.setVisibility(GONE);
                break;

            // 消息发送失败
            case 2:
                mStatusLoading.setVisibility(GONE);
                mStatusFailure.setVisibility(VISIBLE);
                mResendButton.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The name view is optional in layouts, hence the null check. Group id 0 hides it, and any
     * other group id shows the sender name.
     */
    private void showNameWhenGroupReceive(MLMessage message) {

        if (message.getType() < 100 && message.getDerection() != 1) {
            if (mGroupChatSenderName != null) {
                if (message.getGroupId() == 0) {
                    mGroupChatSenderName.setVisibility(GONE);
                } else {
                    mGroupChatSenderName.setVisibility(VISIBLE);
                    String senderName = message.getSenderName();
                    mGroupChatSenderName.setText(senderName);
                }
            }

        }
    }

    private void showTime(List<MLMessage> items, int position) {
        mTimeRootView.setVisibility(View.VISIBLE);
        String time = DateUtils.formatTime(items.get(position).getTime());
        mTime.setText(time);
    }

    /**
     * Position 0 shows the header only when the list has fewer than 15 items, and otherwise leaves
     * its visibility untouched. For a later row, 10:00:00 after 09:56:00 is 240000 ms, below
     * 300000, so the header is hidden. After 09:54:00 the gap is 360000 ms, so it shows.
     */
    private void showTime(List<MLMessage> items, MLMessage message, int position) {
        if (position == 0) {
            if (items.size() < 15) {
                showTime(items, position);
            }
        } else {
            // If the first message is a type-100 message sent by the current user,
            // the second message always shows its time.
            if (position == 1) {
                MLMessage firstMessage = items.get(0);
                if ((firstMessage.getType() == 100 && firstMessage.getSenderId() == AccountUtil.getUserId()) ) {
                    showTime(items, position);
                    return;
                }
            }
            MLMessage preMessage = items.get(position - 1);
            long timeInterval = message.getTime() - preMessage.getTime();
            if (timeInterval >= WHEN_SHOW_TIME) {
                showTime(items, position);
            } else {
                mTimeRootView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs inside the constructor, before subclass field initializers. Subclass view fields
     * assigned in init() must therefore have no initializers, or those would reset them.
     */
    protected void init() {
        mTimeRootView = (RelativeLayout) findViewById(R.id.time_root);
        mTime = (TextView) findViewById(R.id.tv_time);
        mAvatar = (MilalioImageView) findViewById(R.id.iv_avatar);
        mResendButton = (TextView) findViewById(R.id.tv_resend);
        mStatusFailure = (ImageView) findViewById(R.id.iv_failure);
        mStatusLoading = (ProgressBar) findViewById(R.id.iv_loading);
        mGroupChatSenderName = (TextView)findViewById(R.id.tv_group_sender_name);
    }

    /**
     * The time header is bound first for every message. Types 100 and above get nothing else.
     */
    public void setViewData(List<MLMessage> items, int position) {

        final MLMessage mlMessage = items.get(position);
        int status = mlMessage.getStatus();
        showTime(items, mlMessage, position);

        if (mlMessage.getType() < 100) {
            showNameWhenGroupReceive(mlMessage);
            setWithDrawListener(mlMessage);
            loadAvatar(mlMessage);


            // A click builds a profile from the message and opens the user home, except for sender
            // -66666666 and the secretary id.
            mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int senderId = mlMessage.getSenderId();
                    if (senderId != -66666666 && senderId != AccountUtil.getCurrentUser2().getSecretaryId()) {
                        UserDetailEntity user = new UserDetailEntity();
                        user.setId(senderId);
                        user.setAvatar(getAvatar(mlMessage));
                        user.setName(mlMessage.getSenderName());
                        user.setType(mlMessage.getSenderType());
                        ActivityNavigator.startUserHome(getContext(), user);
                    }
                }
            });

            if (mResendButton != null) {
                showMsgStatus(status);

                // The message is stored on the button's tag, and one listener object from
                // MsgManager is set on every row.
                mResendButton.setTag(mlMessage);
                mResendButton.setOnClickListener(MsgManager.getInstance().reSendMsgListener);
            }

        }
    }



}
