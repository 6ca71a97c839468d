/*
 * A pop-up menu for one chat session, offering to mark it read or unread, pin it, block its
 * messages or delete it. In onCreate it loads the session named by the "sessionId" argument, using
 * a Realm instance that is opened in the constructor and closed in onDestroy. onCreateView sets
 * each label to the action opposite the session's current state. A click writes the inverted flag,
 * or deletes the session, through the session DAO and then dismisses the dialog.
 */
package net.milalio.milalio.businese.msg.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.TrackUtils;

public class SessionChatMenuDialog extends DialogFragment {

    @BindView(R.id.tv_mark_unread)
    TextView tvMarkUnread;
    @BindView(R.id.tv_stick_chat)
    TextView tvStickChat;
    @BindView(R.id.tv_reject_msg)
    TextView tvRejectMsg;

    /**
     * Loaded through this dialog's own realm, so reading it depends on that realm staying open
     * until onDestroy.
     */
    private ChatSession session;
    private Realm realm;

    /**
     * The Realm instance is opened on the thread that creates the fragment and is paired with the
     * close call in onDestroy.
     */
    public SessionChatMenuDialog() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set and hold "sessionId" before the dialog is shown.
        // Without a bundle, getArguments() returns null and this line throws.
        String sessionId = getArguments().getString("sessionId");
        session = MsgDbManager.INSTANCE.getSessionDao().findSession(sessionId, realm);
        // DialogFragment reads its style when it creates the dialog, so setStyle has to run here,
        // before that happens.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.view_session_more_item_pop, container);
        ButterKnife.bind(this, layoutView);
        // Each label offers the opposite action. An unread count of 0 offers "mark unread" and
        // anything else offers "mark read". Pinning and blocking follow the same pattern using
        // their flags.
        tvMarkUnread.setText(session.getUnreadMsgCount() == 0 ? R.string.mark_unread_chat : R.string.mark_read_chat);
        tvStickChat.setText(session.isStickChat() ? R.string.stick_chat_cancle : R.string.stick_chat);
        tvRejectMsg.setText(session.isRejectMsg() ? R.string.reject_msg_canle : R.string.reject_msg);
        return layoutView;
    }

    @OnClick({R.id.tv_mark_unread, R.id.tv_stick_chat, R.id.tv_delete_chat, R.id.tv_reject_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mark_unread:
                dismiss();
                break;
            case R.id.tv_stick_chat:
                // The new value is the negation of the session's current flag. It is written by
                // session id through the DAO rather than set on the loaded object.
                boolean stickChat = !session.isStickChat();
                MsgDbManager.INSTANCE.getSessionDao().setStickChat(session.getId(), stickChat);
                dismiss();
                break;
            case R.id.tv_reject_msg:
                boolean rejectMsg = !session.isRejectMsg();
                MsgDbManager.INSTANCE.getSessionDao().setRejectMsg(session.getId(), rejectMsg);
                dismiss();
                break;
            case R.id.tv_delete_chat:
                // The tracking path is "delete/" followed by the group id for a group session, or
                // the user id otherwise. It is built from the session before deleteSession runs.
                if (session.isGroup()) {
                    TrackManager.getInstance().onEvent(TrackUtils.createEvent("delete/" + session.getFromGroup().getId()));
                } else {
                    TrackManager.getInstance().onEvent(TrackUtils.createEvent("delete/" + session.getFromUser().getId()));
                }
                MsgDbManager.INSTANCE.getSessionDao().deleteSession(session.getId());
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check prevents a second close on an instance that is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
