/*
 * Shows the settings of a one-to-one chat, looked up in the local Realm store by the "sessionId"
 * extra. It displays the partner's avatar and name. Its mute and pin switches write straight to
 * the session store. It also offers message search, history clearing, and creating a group from
 * the partner plus picked contacts. Group creation is a round trip: the add-members tap opens a
 * contact picker with request code 333, and onActivityResult sends the members, stores the new
 * group session and opens its chat.
 */
package net.milalio.milalio.businese.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.contract.UserListApi;
import net.milalio.milalio.businese.msg.impl.UserListSender;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class ChatPrivateInfoActivity extends NavigationActivity {
    @BindView(R.id.m_iv_head)
    ImageView mIvHead;
    @BindView(R.id.m_tv_name)
    TextView mTvName;
    @BindView(R.id.iv_add_mebers)
    ImageView ivAddMebers;
    @BindView(R.id.m_switch_notips)
    SwitchCompat mSwitchNotips;
    @BindView(R.id.m_switch_up)
    SwitchCompat mSwitchUp;
    ChatSession session;
    @BindView(R.id.fl_clear_msg)
    FrameLayout flClearMsg;
    @BindView(R.id.fl_up_chat)
    FrameLayout flUpChat;
    /**
     * Opened when the activity is constructed and closed in onDestroy. The session is read through
     * this instance, so it is usable only while the instance is open.
     */
    private Realm realm = Realm.getDefaultInstance();
    private UserListApi userListApi;

    /**
     * Shared by both switch subscriptions; errors are only logged.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra("sessionId");
        session = MsgDbManager.INSTANCE.getSessionDao().findSession(sessionId, realm);
        // Returns before setContentView and binding, so no bound view is set up. onDestroy still
        // closes the Realm instance afterwards.
        if (null == session) {//无会话返回
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_session_info);
        ButterKnife.bind(this);
        initViews();
        userListApi = new UserListSender();
        // Broker sessions cannot be turned into a group, so the add-members icon is hidden for
        // them.
        ivAddMebers.setVisibility(session.isBrokerSession() ? View.GONE : View.VISIBLE);
        // The same getRefrence() value of 9 hides the header, pin and clear-history rows together.
        rlHead.setVisibility(session.getFromUser().getRefrence() == 9 ? View.GONE : View.VISIBLE);
        flUpChat.setVisibility(session.getFromUser().getRefrence() == 9 ? View.GONE : View.VISIBLE);
        flClearMsg.setVisibility(session.getFromUser().getRefrence() == 9 ? View.GONE : View.VISIBLE);
        // Must come after the null check, because getPageName reads the session.
        onJump(getPageName());
    }

    private void initViews() {
        GlideUtil.setHeaderCircleImageView(mIvHead, session.getFromUser().getAvatar(), R.mipmap.default_female_user_head);
        mTvName.setText(session.getFromUser().getName());
        // The switches are set before subscribing. checkedChanges emits the current value on
        // subscription, so each subscription first writes the stored state back unchanged.
        mSwitchNotips.setChecked(session.isRejectMsg());
        mSwitchUp.setChecked(session.isStickChat());
        RxCompoundButton.checkedChanges(mSwitchNotips).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                MsgDbManager.INSTANCE.getSessionDao().setRejectMsg(session.getId(), aBoolean);
            }
        }, errorConsumer);
        RxCompoundButton.checkedChanges(mSwitchUp).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                MsgDbManager.INSTANCE.getSessionDao().setStickChat(session.getId(), aBoolean);
            }
        }, errorConsumer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isClosed guard keeps a repeated close from running on an instance that is already
        // closed.
        if (null != realm && !realm.isClosed()) realm.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are processed; a cancelled picker leaves everything unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 333:
                Bundle bundle = data.getExtras();
                final List contacts = bundle
                        .getParcelableArrayList("selectedContacts");
                if (contacts != null) {
                    //新建群组，加入当前会话的联系人
                    contacts.add(ChatSessionIds.toContact(session.getFromUser()));
                    // Group id 0 is sent for this create request. The id in the reply is used both
                    // to store the local group session and to build the session id of the chat
                    // that is opened.
                    userListApi.addMembers(0L, contacts)
                            .subscribe(new Consumer<ProtolCallBackEntity>() {
                                @Override
                                public void accept(final ProtolCallBackEntity protolCallBackEntity)
                                        throws Exception {
                                    MsgDbManager.INSTANCE.getSessionDao().createGroupSession(contacts,
                                            protolCallBackEntity.getGroupId());
                                    ToastUtils.show(ChatPrivateInfoActivity.this, "创建群聊成功");
                                    //打开群聊天页面
                                    startActivity(new Intent(ChatPrivateInfoActivity.this,
                                            ChatSessionActivity.class).putExtra("sessionId",
                                            ChatSessionIds.groupSessionId(protolCallBackEntity.getGroupId())));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Only ApiException messages are shown to the user; other
                                    // errors are only logged.
                                    if (throwable instanceof ApiException) {
                                        ToastUtils
                                                .show(mContext, throwable.getMessage());
                                    }
                                    throwable.printStackTrace();
                                }
                            });
                }
                break;

            default:
                break;
        }
    }


    @Override
    public String getPageName() {
        // The page name includes the partner's id, so it is unique per conversation partner.
        return TrackUtils.buildPageName("chatInfo/" + session.getFromUser().getId());
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle("聊天详情");
    }

    /**
     * A tap on the mute switch reaches the default branch. Its state change is handled by the
     * checkedChanges subscription in initViews.
     */
    @OnClick({R.id.ll_one, R.id.iv_add_mebers, R.id.fl_find_msg, R.id.m_switch_notips,
            R.id.fl_clear_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one:
                // Opens the partner's profile with id, type and reference taken from the session's
                // user.
                ActivityNavigator.startUserDetail(v.getContext(), session.getFromUser().getId(),
                        session.getFromUser().getType(), session.getFromUser().getRefrence());
                break;
            //添加联系人
            case R.id.iv_add_mebers:
                // The partner goes in as a preselected contact. The picker is started with 6 and
                // request code 333, and its result is handled in onActivityResult.
                final ArrayList<ImUserDbEntity> contacts = new ArrayList<>();
                //新建群组自动携带当前会话的联系人
                contacts.add(session.getFromUser());
                //在 onActivityResult 中处理所选人员信息
                ContactActivity.startWithContacts(this, "选择联系人",
                        ChatSessionIds.toContacts(contacts),
                        6, 333, new String[0]);
                break;
            case R.id.fl_find_msg:
                SearchContactActivity.startSimpleContactSearch(this);
                break;

            case R.id.fl_clear_msg:
                // History is cleared only from the dialog's positive button.
                final MLAlertDialogFragment alertDialog = MLAlertDialogFragment.newInstance();
                alertDialog.setMessage(AppResources.getString(R.string.check_delete_msg));
                alertDialog.setPositiveButton(AppResources.getString(R.string.yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                MsgDbManager.INSTANCE.getSessionDao().clearMessages(session.getId(), true);
                                ToastUtils.show(mContext, "已成功删除聊天记录");
                            }
                        });
                alertDialog
                        .setNegativeButton(AppResources.getString(R.string.cancel), null);
                alertDialog.show(getSupportFragmentManager(), "dialog");
                break;
            default:
                break;
        }

    }

}
