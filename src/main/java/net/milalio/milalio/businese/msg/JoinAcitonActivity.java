/*
 * Sends either a friend request or a request to join a group, depending on the boolean
 * "isAddFriend" extra, which defaults to friend mode when missing. onCreate fills the message
 * field with the current user's name, adding the hospital after a comma when one is set. It then
 * wires the send button to addFriend or joinGroup. Both paths show a loading dialog and send
 * through a sender. On success they disable the send button, show a tip and close the screen. On
 * failure they hide the dialog and toast either the ApiException message or a generic network tip.
 */
package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.impl.MessageSender;
import net.milalio.milalio.businese.msg.impl.UserListSender;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.ClearableEditText;

public class JoinAcitonActivity extends BaseActivity {

    @BindView(R.id.m_et_content)
    ClearableEditText mEtContent;
    @BindView(R.id.m_tv_send)
    TextView mTvSend;
    @BindView(R.id.m_tv_aciton_type)
    TextView mTvAcitonType;
    @BindView(R.id.m_tv_aciton_type_desc)
    TextView mTvAcitonTypeDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_friend);
        ButterKnife.bind(this);
        // Read once and captured by the click listener and the label choices below, so the mode
        // cannot change while the screen is open.
        final boolean isAddFriend = getIntent().getBooleanExtra("isAddFriend", true);

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddFriend) {
                    addFriend();
                } else {
                    joinGroup();
                }
            }
        });
        mTvAcitonType.setText(getString(isAddFriend ? R.string.add_friend_my : R.string.apply_2_group));
        mTvAcitonTypeDesc.setText(getString(isAddFriend ? R.string.add_friend_desc : R.string.apply_2_group_desc));
        String content;
        // Example: name "A" with hospital "B" gives content "A,B"; an empty or null hospital gives
        // just "A", which is then placed into the i_am string.
        if(TextUtils.isEmpty(AccountUtil.getCurrentUser2().getHospital())){
            content = AccountUtil.getCurrentUser2().getName();
        }else{
            content = AccountUtil.getCurrentUser2().getName() + "," + AccountUtil.getCurrentUser2().getHospital();
        }
        mEtContent.setText(getString(R.string.i_am, content));
    }

    @OnClick(R.id.m_iv_close)
    public void onClick() {
        onBackPressed();
    }

    private void joinGroup() {
        // A missing or zero groupId makes the send click do nothing: no dialog is shown and no
        // request is made.
        final long groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId != 0) {
            showDialogLoading();
            // The request carries a one-element user list holding only the current user, plus the
            // edited message text converted to a String by concatenation.
            List users = new ArrayList<>();
            users.add(AccountUtil.getCurrentUser2());
            new UserListSender().sendUsersTo(groupId, mEtContent.getText() + "", users)
                    .subscribe(new Consumer<ProtolCallBackEntity>() {
                        @Override
                        public void accept(@NonNull ProtolCallBackEntity protolCallBackEntity) throws Exception {
                            mTvSend.setText(getString(R.string.has_sent));
                            mTvSend.setEnabled(false);
                            ToastUtils.show(mContext, getString(R.string.add_group_tips));

                            // The Realm instance is opened just for this write and closed by
                            // try-with-resources. setJoinStatus is called directly on findGroup's
                            // result, so the group is expected to already be stored locally.
                            try(Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm)
                                                .setJoinStatus(2); // 申请加群
                                    }
                                });
                            }
                            hideDialogLoading();
                            // Only the group path sets RESULT_OK for the caller; the friend path
                            // reports success through EventBus instead.
                            setResult(Activity.RESULT_OK);
                            JoinAcitonActivity.this.onBackPressed();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            hideDialogLoading();
                            if (throwable instanceof ApiException) {
                                ToastUtils.show(mContext, throwable.getMessage());
                            } else {
                                ToastUtils.show(mContext, AppResources.getString(R.string.network_not_connected_tips_2));
                            }
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void addFriend() {
        // Friend mode needs a parcelable "user" extra; without it the send click does nothing.
        final UserDetailEntity user = getIntent().getParcelableExtra("user");
        if (user != null) {
            showDialogLoading();
            // Defaults to 0 when absent and is passed unchanged to sendWithArg.
            int refrence = getIntent().getIntExtra("refrence", 0);
            new MessageSender().sendWithArg(user.getId(), mEtContent.getText() + "", refrence, new Action() {
                @Override
                public void run() {
                    mTvSend.setText(getString(R.string.has_sent));
                    mTvSend.setEnabled(false);
                    ToastUtils.show(mContext, getString(R.string.add_fiend_tips));

                    // Broadcasts REFRESH_ADD_FRIEND with the target user's id boxed as a Long so
                    // other listeners can refresh that user.
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESH_ADD_FRIEND, Long.valueOf(user.getId())));

                    hideDialogLoading();
                    JoinAcitonActivity.this.onBackPressed();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Same failure handling as joinGroup: hide the dialog, then toast the server
                    // message for ApiException or the network tip for anything else.
                    hideDialogLoading();
                    if (throwable instanceof ApiException) {
                        ToastUtils.show(mContext, throwable.getMessage());
                    } else {
                        ToastUtils.show(mContext, AppResources.getString(R.string.network_not_connected_tips_2));
                    }
                    throwable.printStackTrace();
                }
            });
        }
    }
}
