/*
 * Builds the shared part of a chat-list row and binds one message into it. The constructor
 * inflates the subclass content layout, then looks up the common time, avatar, loading, failure
 * and group-sender-name views by id. bindMessage takes the whole message list plus a position, so
 * the time label can be compared with the previous message. It attaches avatar click and
 * long-click handlers that look up the session in Realm. For own non-JSON messages it also wires
 * resend, the withdraw menu and the send-status views. Each Realm instance is opened in
 * try-with-resources inside the method or handler that uses it, so no Realm is held between calls.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;
import com.milalio.protocol.message.MessageOuterClass;

import io.realm.Realm;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.msg.contract.MsgActionListener;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.impl.MessageResenderImpl;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;

/**
 * 实现聊天列表的Item子类都继承自该类,子类需要实现两个模板方法:
 * inflateContent():用于加载各自不同的内容布局
 * initContentViews():用于初始化与消息内容部分子控件
 * <p>
 * 在bindMessage()中会根据MsgDbEntity消息对象内容绑定消息内容及公共控件的数据显示
 */
public abstract class BaseChatItemView extends LinearLayout {
    /**
     * Common views found by id in initViews; a subclass layout without one of these ids leaves
     * that field null, which is why timeView and senderNameView are null-checked before use.
     */
    protected ProgressBar loadingView;
    protected ImageView failureView;
    protected TextView senderNameView;
    protected TextView timeView;
    protected ImageView avatarView;
    /**
     * Assigned before initViews runs, so subclass inflateContent and initContentViews can already
     * read it.
     */
    protected boolean selfMsg;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Receives the message when the failure icon of an own message is clicked.
     */
    private MsgActionListener resender;

    public BaseChatItemView(Context context, boolean selfMsg) {
        super(context);
        this.selfMsg = selfMsg;
        this.context = getContext();
        inflater = LayoutInflater.from(context);
        // initViews runs inside this constructor, so the subclass overrides execute before the
        // subclass's own field initializers and constructor body have run.
        initViews();
        // Created after initViews, so it is still null while inflateContent and initContentViews
        // run.
        resender = new MessageResenderImpl();
    }

    private void initViews() {
        //inflate 用于内容显示的布局
        inflateContent();

        // These lookups must follow inflateContent, because the ids only exist once the subclass
        // layout has been added to this view.
        timeView = (TextView) findViewById(R.id.tv_time);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        loadingView = (ProgressBar) findViewById(R.id.iv_loading);
        failureView = (ImageView) findViewById(R.id.iv_failure);
        senderNameView = (TextView) findViewById(R.id.tv_group_sender_name);

        initContentViews();
        // Full width and content height, so every row spans the list regardless of the content
        // layout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindMessage(final List<MsgDbEntity> items, final int position) {
        final MsgDbEntity message = items.get(position);
        //--显示时间
        updateTimeLabel(items, position);

        // Clicks have three outcomes. In an inquiry session, a click on one's own message does
        // nothing, and any other opens the order detail page built from ORDER_DETAIL_URL plus the
        // group's business id. In a group with business type 4, a sender of type 33 opens the
        // session's e-casem URL when it is non-empty. Every other case falls through to the
        // sender's profile.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    ChatSession session = realm.where(ChatSession.class).equalTo("id", message.getSessionId()).findFirst();
                    if (session != null && session.isInquirySession()) {
                        if (AccountUtil.getUserId() == message.getFromUser().getId()) {
                            return;
                        }
                        // The session is fetched again through MsgDbManager on the same Realm to
                        // reach its group's business id.
                        ActivityNavigator.openWebPage(BaseChatItemView.this.getContext(), 1, "订单详情", ApiConfig.ORDER_DETAIL_URL + MsgDbManager.INSTANCE.get().findSession(message.getSessionId(), realm).getFromGroup().getBusinessId());
                        return;
                    }
                    if (session != null && session.isGroup() && session.getFromGroup().getBusinessType() == 4) {
                        if (message.getFromUser().getType() == 33) {

                            if (!TextUtils.isEmpty(session.getEcasemUrl())) {
                                ActivityNavigator.openWebPage(getContext(), 1, getContext().getString(R.string.e_casem), session.getEcasemUrl());
                            }
                            return;
                        }
                    }
                }
                // Reached only when no branch above returned, after the Realm has been closed.
                ImUserDbEntity fromUser = message.getFromUser();
                ActivityNavigator.openUserProfile(view.getContext(), fromUser.getId(), fromUser.getType(), fromUser.getRefrence());
            }
        });

        // Acts only inside ChatSessionActivity, for a group session that is not an inquiry and a
        // sender other than the current user; it then opens the group team for that sender and
        // consumes the press. Every other case returns false.
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (getContext() instanceof ChatSessionActivity) {
                    ChatSessionActivity activity = (ChatSessionActivity) getContext();
                    try (Realm realm = Realm.getDefaultInstance()) {
                        ChatSession session = realm.where(ChatSession.class).equalTo("id", message.getSessionId()).findFirst();
                        if (session.isGroup()) {
                            if (session.isInquirySession()) {
                                return false;
                            }
                            ImUserDbEntity fromUser = message.getFromUser();
                            if (fromUser.getId() == AccountUtil.getUserId()) {
                                return false;
                            }
                            activity.showGroupTeam(ChatSessionIds.of(fromUser));
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        //--头像及发送状态
        if (message.isSelfMsg()) {
            // Own messages show the current account's avatar rather than the one stored on the
            // message.
            GlideUtil.setHeaderCircleImageView(avatarView, AccountUtil.getCurrentUser2().getAvatar(), R.mipmap.default_female_user_head);
            // JSON-type own messages skip the resend, withdraw and status wiring, so their loading
            // and failure views are left as they are.
            if (message.getDataType() != MessageOuterClass.Message.DataCase.JSON.getNumber()) {
                // Looked up by id again instead of through failureView; the click hands the
                // message back to resender.saveMessage.
                findViewById(R.id.iv_failure).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resender.saveMessage(message);
                    }
                });
                setWithDrawListener(message);
                // Same entity as message, re-read from the list by position.
                updateSendStatus(items.get(position).getMsgSendStatus());
            }

        } else {
            GlideUtil.setHeaderCircleImageView(avatarView, message.getFromUser().getAvatar(), R.mipmap.default_female_user_head);
            // The sender name appears only for group messages; otherwise it is hidden with GONE.
            if (senderNameView != null) {
                senderNameView.setVisibility(message.isGroup() ? VISIBLE : GONE);
                if (message.isGroup()) {
                    senderNameView.setText(message.getFromUser().getName());
                }
            }
        }
    }

    /**
     * State 0 hides both indicators, 1 shows only the spinner and 2 shows only the failure icon.
     * State 0 uses INVISIBLE for the icon, so it keeps its space, while state 1 removes it. Any
     * other value leaves both views unchanged.
     */
    private void updateSendStatus(int sendStatus) {
        switch (sendStatus) {
            case 0: {
                loadingView.setVisibility(GONE);
                failureView.setVisibility(INVISIBLE);
                break;
            }
            case 1: {
                loadingView.setVisibility(VISIBLE);
                failureView.setVisibility(GONE);
                break;
            }
            case 2: {
                loadingView.setVisibility(GONE);
                failureView.setVisibility(VISIBLE);
                break;
            }
        }
    }

    /**
     * Position 0 always shows its time. A later item shows its time only when
     * DateUtils.isTimeGapLarge reports a large gap from the item just before it; for example, item
     * 3 is compared with item 2. Otherwise the label is removed with GONE.
     */
    private void updateTimeLabel(List<MsgDbEntity> items, int position) {
        MsgDbEntity currentMsg = items.get(position);
        if (timeView != null) {
            if (position == 0) {
                timeView.setText(DateUtils.formatMsgTime(currentMsg.getTimestamp()));
                timeView.setVisibility(VISIBLE);
            } else {
                MsgDbEntity lastMsg = items.get(position - 1);
                if (DateUtils.isTimeGapLarge(currentMsg.getTimestamp(), lastMsg.getTimestamp())) {
                    timeView.setText(DateUtils.formatMsgTime(currentMsg.getTimestamp()));
                    timeView.setVisibility(VISIBLE);
                } else {
                    timeView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Attaches nothing when the session is missing, is an inquiry or normal patient session, or
     * the message is TEXT type. Otherwise a long press on layout_content may show the withdraw
     * menu.
     */
    private void setWithDrawListener(final MsgDbEntity message) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final ChatSession session = MsgDbManager.INSTANCE.get().findSession(message.getSessionId(), realm);
            if (session == null) {
                return;
            }
            if (session.isInquirySession() || session.isNormalPatientSession()) {
                return;
            }
            if (message.isSelfMsg() && message.getDataType() != MessageOuterClass.Message.DataCase.TEXT.getNumber()) {
                View contentView = findViewById(R.id.layout_content);
                if (contentView != null) {
                    contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // 发送成功且在两分钟内的自己的消息才显示菜单
                            if (System.currentTimeMillis() - message.getTimestamp() < 120000L
                                    && message.getMsgSendStatus() == 0 && message.isSelfMsg()) {
                                // Example: a message stamped 90000 ms before the press passes the
                                // 120000 ms check and shows the menu; at 130000 ms nothing
                                // appears.
                                MessageMenuPopup menuPopup = new MessageMenuPopup(BaseChatItemView.this.getContext(), message);
                                try (Realm pressRealm = Realm.getDefaultInstance()) {
                                    // Uses a fresh Realm because the one opened by
                                    // setWithDrawListener is closed by the time the user presses.
                                    menuPopup.setWithdrawVisible(!MsgDbManager.INSTANCE.get().findSession(message.getSessionId(), pressRealm).isInquirySession());
                                }
                                menuPopup.setCopyEnabled(false);
                                menuPopup.setAddToOftenVisible(false);
                                menuPopup.showAsDropDown(v);
                            }
                            // Returns true even when no menu is shown, so every long press on the
                            // content is consumed.
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * 子类需要根据其自身不同的消息内容类型，加载(inflate)出对应的用于显示内容布局。
     */
    protected abstract void inflateContent();

    /**
     * 子类需要在inflateContent()后进行findViewById()，获取到相应子控件，
     * 以便于在以bindMessage()中绑定消息数据。
     */
    protected abstract void initContentViews();

}
