/*
 * Shows a confirmation dialog for sending shared content, or in type 4 a contact card, into an
 * in-app chat, and on confirm delivers it to a chat session. Each static factory stores the share
 * parameters plus one target in the arguments and records a type code: 0 when absent, 1 for a
 * user, 2 for a group looked up by id, 3 for a group object, 4 for a contact with a session name.
 * onCreate reads the type, onViewCreated resolves the target and fills the header, and sendShare
 * turns the target into a session id before sending. A Realm instance opened when the fragment
 * object is constructed serves every lookup and is closed in onDestroy.
 */
package net.milalio.milalio.businese.msg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;

import io.realm.Realm;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.contract.MsgActionListener;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.impl.MessageResenderImpl;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.KeyboardUtils;

/**
 * 聊天界面分享
 */

public class MsgShareDialogFragment extends DialogFragment {
    /**
     * Optional hook run on confirm before anything is sent; it receives the confirm button, whose
     * tag holds the typed message text.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Targets an existing session by its id; no type key is stored, so onCreate reads type 0, the
     * Bundle default for a missing int.
     */
    public static MsgShareDialogFragment newInstance(ShareContentParams shareParams, String id) {
        MsgShareDialogFragment fragment = new MsgShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_DATA", shareParams);
        args.putString("BUNDLE_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 1: sharing to a user; sendShare saves a user session for them before sending, so no
     * prior chat is needed.
     */
    public static MsgShareDialogFragment newInstance(ShareContentParams shareParams, UserDetailEntity userEntity) {
        MsgShareDialogFragment fragment = new MsgShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_DATA", shareParams);
        args.putParcelable("user", userEntity);
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 2: only the id travels, and onViewCreated loads the group from the local database, so
     * it must already be stored there.
     */
    public static MsgShareDialogFragment newInstance(ShareContentParams shareParams, long groupId) {
        MsgShareDialogFragment fragment = new MsgShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_DATA", shareParams);
        args.putLong("groupId", groupId);
        args.putInt("type", 2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 3: the whole group object travels in the arguments, and its group id names the target
     * session.
     */
    public static MsgShareDialogFragment newInstance(ShareContentParams shareParams, GroupInfoEntity groupInfo) {
        MsgShareDialogFragment fragment = new MsgShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_DATA", shareParams);
        args.putParcelable("group", groupInfo);
        args.putInt("type", 3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 4 stores no share parameters, so shareParams stays null; the name is used as a session
     * id for the header and the user's name fills the content line. Confirming skips sendShare, so
     * any sending is left to the click listener.
     */
    public static MsgShareDialogFragment newInstance(String name, UserDetailEntity user) {
        MsgShareDialogFragment fragment = new MsgShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putString("BUNDLE_ID", name);
        args.putInt("type", 4);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.m_iv_avatar)
    RichHeadImageView mIvAvatar;
    @BindView(R.id.m_tv_name)
    TextView mTvName;
    @BindView(R.id.m_tv_content)
    TextView mTvContent;
    @BindView(R.id.m_et_msg)
    EditText mEtMsg;
    /**
     * Opened as soon as the fragment object is created, not in onCreate; every database call here
     * passes this instance, and onDestroy closes it.
     */
    private Realm realm = Realm.getDefaultInstance();
    private ShareContentParams shareParams;
    /**
     * Selects how the target is resolved in onViewCreated and sendShare; the codes are set by the
     * factories.
     */
    private int shareType;
    private ChatSession conversation;
    private UserDetailEntity user;
    private ImGroupDbEntity chatGroup;
    private GroupInfoEntity group;
    /**
     * Session id chosen in sendShare and used to look up the session for both outgoing messages.
     */
    private String targetId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        shareParams = bundle.getParcelable("BUNDLE_DATA");
        shareType = bundle.getInt("type");
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_msg_share, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content line is a bracketed label followed by the shared title or contact name;
        // share parameter types 3 and 6, and dialog type 4, switch the label from link to contact.
        String shareTitle = "[ 链接 ]";

        if (shareParams != null) {
            if (shareParams.getType() == 6
                    || shareParams.getType() == 3) {
                shareTitle = "[ 联系人 ]";
            }
        }
        if (shareType == 4) {
            shareTitle = "[ 联系人 ]";
        }
        // Cases 0 and 4 share one lookup: the name argument is treated as a session id, and that
        // session supplies either a group's avatar set and name or a single user's avatar and
        // name.
        switch (shareType) {
            case 0:
            case 4: {
                String name = getArguments().getString("BUNDLE_ID");
                conversation = MsgDbManager.INSTANCE.getSessionDao().findSession(name, realm);
                if (conversation.isGroup()) {
                    mIvAvatar.setAvatas(conversation.getFromGroup().getAvatarList());
                    mTvName.setText(conversation.getFromGroup().getName());
                } else {
                    mIvAvatar.setSingleHeaderUrl(conversation.getFromUser().getAvatar());
                    mTvName.setText(conversation.getFromUser().getName());
                }
            }
            break;
            case 1:
                user = getArguments().getParcelable("user");
                mIvAvatar.setSingleHeaderUrl(user.getAvatar());
                mTvName.setText(user.getName());
                break;
            case 2:
                chatGroup = MsgDbManager.INSTANCE.getGroupDao().findGroup(getArguments().getLong("groupId"), realm);
                mIvAvatar.setAvatas(chatGroup.getAvatarList());
                mTvName.setText(chatGroup.getName());
                break;
            case 3:
                group = getArguments().getParcelable("group");
                mIvAvatar.setAvatas(group.getAvatarList());
                mTvName.setText(group.getName());
                break;
            default:
                break;
        }
        // Type 4 shows the contact's name instead of a title, because it has no share parameters
        // to read one from.
        if (shareType == 4) {
            user = getArguments().getParcelable("user");
            mTvContent.setText(shareTitle + user.getName());
        } else {
            mTvContent.setText(shareTitle + shareParams.getTitle());
        }
    }

    /**
     * Resolves targetId for the chosen type, sends the share card, reports completion to the share
     * SDK listener, then sends any typed text as a second message. Types 1 to 3 first save a
     * session so the findSession calls below can find it; type 0 reuses the session loaded in
     * onViewCreated. Type 4 never reaches here, since onClick skips the call for it.
     */
    private void sendShare() {
        switch (shareType) {
            case 0:
                targetId = conversation.getId();
                break;
            case 1:
                MsgDbManager.INSTANCE.getSessionDao().saveUserSession(user, 0);
                targetId = ChatSessionIds.buildSessionId(user.getId(), 0);
                break;
            case 2:
                MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(chatGroup);
                targetId = ChatSessionIds.groupSessionId(chatGroup.getId());
                break;
            case 3:
                MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(group);
                targetId = ChatSessionIds.groupSessionId(group.getGroupId());
                break;
            default:
                break;
        }

        // The share content goes out before the typed text, so in the session the text follows the
        // card.
        MsgActionListener msgActionListener = new MessageResenderImpl();
        msgActionListener.sendShareContent(MsgDbManager.INSTANCE.getSessionDao().findSession(targetId, realm), shareParams);

        // Reports success to the share SDK listener once sending has been started, passing a null
        // platform, action code 0 and a null result map.
        PlatformActionListener listener = shareParams.getActionListener();
        if (listener != null) {
            listener.onComplete(null, 0, null);
        }
        // Empty text sends nothing and leaves the keyboard as is; otherwise the text goes out as a
        // message with an empty mention list and the keyboard is hidden.
        String msgStr = mEtMsg.getText().toString();
        if (!TextUtils.isEmpty(msgStr)) {
            msgActionListener.sendAtMessage(MsgDbManager.INSTANCE.getSessionDao().findSession(targetId, realm), msgStr, new ArrayList<>());
            KeyboardUtils.hideKeyboardFor(mEtMsg.getContext(), mEtMsg);
        }
    }

    /**
     * Negative closes the dialog. Positive tags the button with the typed text, runs the external
     * listener first, then sends unless the type is 4; this path does not dismiss the dialog
     * itself.
     */
    @OnClick({R.id.negative_button, R.id.positive_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_button:
                v.setTag(mEtMsg.getText().toString());
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                if (shareType != 4) sendShare();
                break;
            case R.id.negative_button:
                dismiss();
                break;
            default:
                break;
        }
    }
}
