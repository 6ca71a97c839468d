/*
 * Shows the result of scanning a group QR code and lets the user join or enter that group.
 * onCreate binds the views, reads the group id from the intent and asks GroupApi for the group's
 * base detail. setGroup then picks one of three displays: dissolved, full, or normal with a member
 * flag. A tap on the button opens the chat at once for a member, or sends a join request and opens
 * the chat if it succeeds. mIsGroupMember and mGroupDetail carry state from the load to the click
 * handler.
 */
package net.milalio.milalio.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.MainWorker;
import com.heaven7.core.util.Toaster;
import com.milalio.im.pomelo.IServerResponseCallback;

import net.milalio.milalio.R;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.GroupBaseDetail;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.msg.view.MsgGroupAvatarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询信息
 */
public class GroupQrcodeResultActivity extends BaseActivity2 {

    MsgGroupAvatarView mMsgGroupAvatarView_msg_group_headIcon;
    TextView mTv_group_name;
    TextView mTv_templeate_count;
    ViewGroup mLl_notice;
    TextView mTv_notice;
    TextView mTv_add_confirm;
    Button mBt_add2group;

    /**
     * Set only in setGroup's normal branch; in the dissolved and full branches it keeps its
     * default false.
     */
    private boolean mIsGroupMember;
    /**
     * Read from the intent extra BUNDLE_ID. It is 0 when the extra is absent, and that 0 is still
     * sent to both the detail call and the join call.
     */
    private int mGroupId;
    GroupBaseDetail mGroupDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_qrcode_result);
        // Views are bound against the decor view before initView runs, because initView already
        // uses the avatar view.
        new GroupQrcodeResultActivity$$ViewInjector<GroupQrcodeResultActivity>().inject(this, getWindow().getDecorView());
        initView();
        mGroupId = getIntent().getIntExtra("BUNDLE_ID", 0);
        showLoading();
        getGroupInfo();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the join request's dialog if it is still showing when the screen closes.
        hideDialogLoading();
        super.onDestroy();
    }

    private void getGroupInfo() {
        GroupApi.getGroupBaseDetail(mGroupId, new ResponseListener<BaseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both callbacks return without touching views once the activity is destroyed,
                // since the response can arrive after the user has left.
                if (!hasDestroyed()) {
                    mLoadingView.show(error);
                }
            }

            @Override
            public void onResponse(BaseEntity response) {
                if (hasDestroyed()) {
                    return;
                }
                // A failed result shows its code in the loading view. Only a success reaches
                // setGroup, with the data cast to GroupBaseDetail.
                if (!response.isSuccess()) {
                    mLoadingView.show(response.getCode());
                } else {
                    GroupBaseDetail groupDetail = (GroupBaseDetail) response.getData();
                    setGroup(groupDetail);
                }
            }
        });
    }

    private void initView() {
        mMsgGroupAvatarView_msg_group_headIcon.setOverLapPercent(1, 3);//设置重叠方式
    }

    final void setGroup(GroupBaseDetail response) {
        // The detail is stored before branching, so the click handler has it even in the dissolved
        // and full cases.
        mGroupDetail = response;
        hideLoading();
        if (response.getDelFlag() == 2) {
            //已解散
            mLl_notice.setVisibility(View.VISIBLE);
            mTv_notice.setText(getString(R.string.group_qr_result_dissmiss));
        } else if (response.isFull()) {
            //已满
            mLl_notice.setVisibility(View.VISIBLE);
            mTv_notice.setText(getString(R.string.group_qr_result_reach_limit));
        } else {
            //正常
            mTv_templeate_count.setText(getString(R.string.template_group_chat_qrcode_result, response.getGroupMemberCount()));
            mTv_group_name.setText(response.getName());
            mMsgGroupAvatarView_msg_group_headIcon.setGroupResource2(response.getAvatars());
            //是否已是成员
            if (response.getIsMember()) {
                //已是成员
                mTv_add_confirm.setText(getString(R.string.group_chat_qrcode_result_enter_doubt));
                mBt_add2group.setText(getString(R.string.group_chat_qrcode_result_enter));
                mIsGroupMember = true;
            } else {
                //非成员
                mIsGroupMember = false;
                mTv_add_confirm.setText(getString(R.string.grouo_chat_confirm_add));
                mBt_add2group.setText(getString(R.string.grouo_chat_add2group_chat));
            }
        }
    }

    public void onClickAdd2Group(View v) {
        // Returns without sending any request when AccountUtil reports that the user is not logged
        // in.
        if (AccountUtil.isNotLoggedIn(this)) {//未登录
            return;
        }
        if (mIsGroupMember) {//已经是群成员
            jumToGroupChat(mGroupDetail);
        } else {//发起加入请求
            showDialogLoading();
            MsgGroupManager.getInstance().joinGroupByQRcode(mGroupId, new IServerResponseCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    hideDialogLoading();
                    try {
                        // Code 200 means the user joined. The local detail is then updated so the
                        // chat opens with the server's name, if one is given, and one more member,
                        // e.g. 12 becomes 13. 404 and 423 reuse the dissolved and full messages
                        // from setGroup, and any other code goes to ErrorHandler.
                        int code = response.getInt("code");
                        if (code == 200) {
                            String name = response.getString("name");
                            if (!TextUtils.isEmpty(name)) {//群名
                                mGroupDetail.setName(name);
                            }
                            mGroupDetail.setGroupMemberCount(mGroupDetail.getGroupMemberCount() + 1);//人数+1
                            jumToGroupChat(mGroupDetail);//聊天
                        } else if (code == 404) {
                            Toaster.show(getApplication(), R.string.group_qr_result_dissmiss, Gravity.BOTTOM);
                        } else if (code == 423) {
                            Toaster.show(getApplication(), R.string.group_qr_result_reach_limit, Gravity.BOTTOM);
                        } else {
                            ErrorHandler.showErrorByCode(code);
                        }
                    } catch (JSONException e) {
                        // A reply without an int code, or a 200 reply without a name, ends here
                        // with only a stack trace and no message to the user.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    final void jumToGroupChat(final GroupBaseDetail response) {
        // The chat is started through MainWorker.post, and this method is reached both from the
        // click handler and from the join callback.
        MainWorker.post(new Runnable() {
            @Override
            public void run() {
                UserDetailEntity entity = new UserDetailEntity();
                entity.setId(response.getId());
                entity.setName(response.getName());
                // The member count goes into groupNo, and the avatar list is stored as its Gson
                // JSON text. After MsgChatActivity is started with this entity under the key user,
                // onBackPressed is called on this screen.
                entity.setGroupNo(response.getGroupMemberCount());
                entity.setAvatar(new Gson().toJson(response.getAvatars()));
                entity.setType(100);
                ActivityNavigator.startActivity(GroupQrcodeResultActivity.this, MsgChatActivity.class, new BundleHelper().putParcelable("user", entity).getBundle());
                onBackPressed();
            }
        });
    }
}
