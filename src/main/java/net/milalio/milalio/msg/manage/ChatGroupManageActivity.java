/*
 * Shows the management screen for one chat group and carries out its actions. The group id and a
 * user parcelable come from the launching intent. onCreate registers on EventBus, builds the
 * views, then starts two requests. The basic-info request only copies the circle id into mGroup.
 * The member request decides ownership by checking whether the first member is the current user,
 * and it switches the owner-only rows, the title and the quit/dissolve label. Exit or dissolve
 * returns to the message tab and purges the group from the contact book and from the stored
 * conversations. Incoming events rename the group or reload the members.
 */
package net.milalio.milalio.msg.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heaven7.core.util.BundleHelper;
import com.milalio.im.pomelo.IServerResponseCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.QrcodeDetailsActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.hub.manage.CircleSelectActivity;
import net.milalio.milalio.hub.manage.adapter.MemberGridAdapter;
import net.milalio.milalio.msg.ChatSearchActivity;
import net.milalio.milalio.msg.MsgConversationSharePreference;
import net.milalio.milalio.msg.MsgGroupManager;
import net.milalio.milalio.msg.entity.Conversation;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.SwitchView;

public class ChatGroupManageActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Built locally in initView from the intent data; a MODIFY_CHAT_GROUP_NAME event replaces it
     * with the Group carried by the event.
     */
    Group mGroup;
    int mGroupId;
    MemberGridAdapter mAdapter;
    /**
     * Stays null until the member request succeeds; index 0 is treated as the owner, and the list
     * is handed unchanged to the member, transfer, invite and remove screens.
     */
    ArrayList<UserLetterEntity> mMembers;

    TextView mMemberNum;
    private TextView mGroupName;
    TextView mGroupQuit;
    SwitchView mDisturbSwitchView;
    SwitchView mSaveSwitchView;
    LoadingView mLoadingView;
    private GridView mCircleGridView;
    private View rl_group_member;
    private View rl_group_search;
    private View rl_group_code;
    private UserDetailEntity mBundleUser;
    /**
     * Set only once members load; until then it is false, so the dialog offers exit rather than
     * dissolve.
     */
    boolean isGroupManager;
    View rl_group_name;
    View rl_group_transfer;

    /**
     * Both flags use 1 for on and 2 for off and are sent as-is to the server; isPushMsg set to 1
     * marks the group silenced in MsgGroupManager.
     */
    int isSaveContacts = 2;
    int isPushMsg = 2;

    /**
     * The server reply is read as JSON: code 200 means success, and any other code is shown as a
     * bare number in a toast. A missing "code" key throws, and the exception is caught and only
     * printed.
     */
    final void exitGroup() {
        MsgGroupManager.getInstance().exitGroup(mGroupId, new IServerResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int msg = jsonObject.getInt("code");
                    if (msg == 200) {   //退出群组成功
                        // The cleanup navigates and writes preferences, so it is posted to the UI
                        // thread rather than run on the callback's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exitOrDissoveGroup();
                            }
                        });
                    } else {
                        ToastUtils.show(mContext, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as exitGroup but calls deteteGroup, which is the path taken when the current user
     * is the owner.
     */
    final void dissolveGroup() {
        MsgGroupManager.getInstance().deteteGroup(mGroupId, new IServerResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int msg = jsonObject.getInt("code");
                    if (msg == 200) {   //解散群组成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exitOrDissoveGroup();
                            }
                        });
                    } else {
                        ToastUtils.show(mContext, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after a successful exit or dissolve. It opens the message tab first, then drops the
     * group from the contact book, then rewrites the stored conversation list without this group,
     * then posts an EventMsg of type 5. When no conversation JSON is stored, or it parses to null,
     * the list step is skipped.
     */
    final void exitOrDissoveGroup() {
        ActivityNavigator.openMainTab(mContext, MainActivityPresenter.Tab.FIRST_PAGE_MSG);
        MsgGroupManager.getInstance().removeGroupFromContact(mGroupId);//退群，删除会话
        MsgConversationSharePreference msgConversationSharePreference = new MsgConversationSharePreference(
                getApplicationContext());
        String conversation = msgConversationSharePreference.getConversationData();
        if (conversation != null) {
            List<Conversation> conversations = new Gson().fromJson(conversation, new
                    TypeToken<ArrayList<Conversation>>() {
                    }.getType());
            if (conversations != null) {
                // Removal goes through the iterator so deleting during traversal does not throw
                // ConcurrentModificationException. Example: for group 42 and senders [42, 7, 42],
                // only the conversation from 7 is kept.
                for (Iterator<Conversation> iterator = conversations.iterator(); iterator.hasNext(); ) {
                    Conversation value = iterator.next();
                    if (value.getSenderId() == mGroupId) {
                        iterator.remove();
                    }
                }
                msgConversationSharePreference.setConversationData(new Gson().toJson
                        (conversations));
            }
        }
        EventBus.getDefault().post(new EventMsg<>(5));
    }

    /**
     * The reply is used only for its circle id. Until the reply arrives, mGroup keeps Group's
     * default circle id, which the add-member branch compares against 0. Every callback returns
     * early once the activity is destroyed.
     */
    private void getChatGroupsBasicInfo() {
        GroupApi.getGroupBasicInfo(mGroupId, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (hasDestroyed()) return;
                if (response.isSuccess()) {
                    Group group = (Group) response.getData();
                    mGroup.setCircleId(group.getCircleId());
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) return;
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    /**
     * The title is chosen when the dialog is built, but the positive button reads isGroupManager
     * again at click time, so the action follows the value current then.
     */
    private void gourpChatDialog() {
        final MLAlertDialogFragment alertDialogFragment = MLAlertDialogFragment.newInstance();
        if (isGroupManager) {
            alertDialogFragment.setTitle(getString(R.string.msg_dissove_group_dialog_title));
        } else {
            alertDialogFragment.setTitle(getString(R.string.msg_exit_group_dialog_title));
        }
        alertDialogFragment.setNegativeButton(getString(R.string.cancel), null);
        alertDialogFragment.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupManager) {
                    dissolveGroup();
                } else {
                    exitGroup();
                }
            }
        });
        alertDialogFragment.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * Requires extras holding an int "BUNDLE_ID" and a "user" parcelable. Without them,
     * getExtras() or mBundleUser dereferences fail here.
     */
    private void initView() {
        mGroupId = getIntent().getExtras().getInt("BUNDLE_ID");
        mBundleUser = getIntent().getExtras().getParcelable("user");

        mGroup = new Group();
        mGroup.setId(mGroupId);
        String avatarStr = mBundleUser.getAvatar();
        // The user's avatar field holds a JSON array of strings. For example, a two-element array
        // becomes a list of two avatar entries on mGroup.
        ArrayList<String> avatars = new Gson().fromJson(avatarStr, new
                TypeToken<ArrayList<String>>() {
                }.getType());
        mGroup.setAvatars(avatars);
        mGroup.setName(mBundleUser.getName());
        mCircleGridView = (GridView) findViewById(R.id.msg_manage_gride_view);
        rl_group_member = findViewById(R.id.rl_group_member);
        rl_group_name = findViewById(R.id.rl_group_name);
        rl_group_search = findViewById(R.id.rl_group_search);
        rl_group_transfer = findViewById(R.id.rl_group_transfer);
        rl_group_code = findViewById(R.id.rl_group_code);
        mMemberNum = (TextView) findViewById(R.id.text_member_num);
        mGroupName = (TextView) findViewById(R.id.text_group_name);
        mGroupQuit = (TextView) findViewById(R.id.tv_to_chat);
        mDisturbSwitchView = (SwitchView) findViewById(R.id.msg_manage_disturb_switch);
        mSaveSwitchView = (SwitchView) findViewById(R.id.msg_manage_save_switch);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);

        rl_group_member.setOnClickListener(this);
        rl_group_name.setOnClickListener(this);
        rl_group_search.setOnClickListener(this);
        rl_group_transfer.setOnClickListener(this);
        rl_group_code.setOnClickListener(this);
        mGroupQuit.setOnClickListener(this);

        // The adapter starts empty and is filled by getChatGroupMembers through setData.
        mAdapter = new MemberGridAdapter(mContext, new ArrayList<UserLetterEntity>(), MemberGridAdapter.AdapterType
                .MSGCHAT);
        mCircleGridView.setAdapter(mAdapter);

        mCircleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the member cells are action cells. With 16 members shown,
                // positions 0–15 open profiles, 16 is add and 17 is remove.
                if (position == mAdapter.getData().size()) {//添加群成员
                    if (!AccountUtil.isNotLoggedIn(mContext)) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("BUNDLE_DATA", mMembers);
                        bundle.putBoolean("BUNDLE_TYPE", true);
                        int circleHolder = 0;
                        // circleHolder is the first member's id, the owner, or 0 when members are
                        // not loaded or the first entry is null.
                        if (mMembers != null && !mMembers.isEmpty() && mMembers.get(0) != null) {
                            circleHolder = (int) mMembers.get(0).getId();
                        }
                        // Circle selection is used only when the group is linked to a circle
                        // (non-zero id) and the current user is the owner; in every other case
                        // contacts are picked instead. Note that "BUNDLE_ID" is sent as a string
                        // here but as a Group in the else branch.
                        if ((mGroup.getCircleId() != 0) && (circleHolder == AccountUtil.getUserId())) {
                            bundle.putInt("BUNDLE_ARGE", circleHolder);
                            bundle.putString("BUNDLE_ID", "" + mGroup.getCircleId());
                            bundle.putParcelable("BUNDLE_ARGE_TWO", mGroup);
                            ActivityNavigator.startActivity(mContext, CircleSelectActivity.class, bundle);
                        } else {
                            bundle.putParcelable("BUNDLE_ID", mGroup);
                            ActivityNavigator.startActivity(mContext, SelectContactActivity.class, bundle);
                        }
                        onEvent("msg_chat_invite", "" + mGroup.getId());
                    }
                } else if (position == mAdapter.getData().size() + 1) {//移除群成员
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_ID", mGroup);
                    bundle.putParcelableArrayList("BUNDLE_DATA", mMembers);
                    ActivityNavigator.startActivity(mContext, DeleteMemberActivity.class, bundle);
                    onEvent("msg_chat_remove", "" + mGroup.getId());

                } else {//查看群成员资料
                    // Any other position indexes the adapter's data directly; the profile opens
                    // only for a logged-in user and a non-null entry.
                    UserBaseEntity user = (UserBaseEntity) mAdapter.getData().get(position);
                    if (!AccountUtil.isNotLoggedIn(mContext) && user != null) {
                        ActivityNavigator.startUserHome(mContext, user, 0, 1001, false);
                    }
                }
            }
        });

        // Each toggle updates the switch and the flag first and then sends the request.
        // MsgGroupManager is updated only when the server reports success.
        mSaveSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff() {
                mSaveSwitchView.setState(false);
                isSaveContacts = 2;
                saveChatGroupsAddresBooks();
            }

            @Override
            public void toggleToOn() {
                mSaveSwitchView.setState(true);
                isSaveContacts = 1;
                saveChatGroupsAddresBooks();
            }
        });
        mDisturbSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff() {
                mDisturbSwitchView.setState(false);
                isPushMsg = 2;
                saveChatGroupsPushsSwitch();
            }

            @Override
            public void toggleToOn() {
                mDisturbSwitchView.setState(true);
                isPushMsg = 1;
                saveChatGroupsPushsSwitch();
            }
        });

        mGroupName.setText(mBundleUser.getName());
        // The initial switch states come from MsgGroupManager's local cache, not from the server.
        mDisturbSwitchView.setState(MsgGroupManager.getInstance().getGroupIsSilence(mGroupId));
        mSaveSwitchView.setState(MsgGroupManager.getInstance().getGroupIsInContact(mGroupId));
    }

    /**
     * Sends the current isSaveContacts value. On success the local contact flag is set to true for
     * 1 and false for any other value. Failures show either the response code or the network
     * error.
     */
    final void saveChatGroupsAddresBooks() {
        onEvent("msg_chat_save", "" + mGroup.getId());
        GroupApi.saveGroupToContacts(mGroupId, isSaveContacts, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (hasDestroyed()) return;
                hideDialogLoading();
                if (response.isSuccess()) {
                    if (isSaveContacts == 1) {
                        MsgGroupManager.getInstance().setGroupToContact(mGroup, true);
                    } else {
                        MsgGroupManager.getInstance().setGroupToContact(mGroup, false);
                    }
                } else
                    ErrorHandler.showErrorByCode(response.getCode());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) return;
                hideDialogLoading();
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    /**
     * Sends the current isPushMsg value. On success the group is marked silenced for 1 and
     * unsilenced otherwise.
     */
    final void saveChatGroupsPushsSwitch() {
        onEvent("msg_chat_silence", "" + mGroup.getId());
        GroupApi.setGroupPushSwitch(mGroupId, isPushMsg, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (hasDestroyed()) return;
                hideDialogLoading();
                if (response.isSuccess()) {
                    if (isPushMsg == 1) {
                        MsgGroupManager.getInstance().setGroupMsgSilence(mGroupId, true);
                    } else {
                        MsgGroupManager.getInstance().setGroupMsgSilence(mGroupId, false);
                    }
                } else
                    ErrorHandler.showErrorByCode(response.getCode());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) return;
                hideDialogLoading();
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    /**
     * Reloaded on each member-change event. The loading view stays visible until a reply arrives.
     * On success the reply sets the member count, the owner state and the grid's first 16 members.
     */
    public void getChatGroupMembers() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoading();

        GroupApi.getGroupMembers(mGroupId, new ResponseListener<BaseListEntity<UserLetterEntity>>() {
            @Override
            public void onResponse(BaseListEntity<UserLetterEntity> response) {
                if (hasDestroyed()) return;
                if (response.isSuccess()) {
                    mLoadingView.setVisibility(View.GONE);
                    mMembers = response.getData().getList();
                    // The count on mGroup and the label both come from the full list, not the
                    // trimmed grid list.
                    mGroup.setGroupMemberCount(mMembers.size());
                    mMemberNum.setText(getString(R.string.circle_member, mMembers.size()));
                    // Ownership and grid contents are updated only for a non-empty list; an empty
                    // reply leaves the previous grid and isGroupManager as they were.
                    if (mMembers != null && !mMembers.isEmpty()) {

                        // the first member is the group owner
                        if (mMembers.get(0).getId() == AccountUtil.getUserId()) {
                            isGroupManager = true;
                            rl_group_name.setVisibility(View.VISIBLE);
                            rl_group_transfer.setVisibility(View.VISIBLE);
                            mGroupQuit.setText(getString(R.string.msg_group_dissolve));
                            mNavigationBar.setTitle(R.string.msg_manage_manager_title);
                        } else {
                            isGroupManager = false;
                            rl_group_name.setVisibility(View.GONE);
                            rl_group_transfer.setVisibility(View.GONE);
                            mGroupQuit.setText(getString(R.string.msg_group_quit));
                            mNavigationBar.setTitle(R.string.msg_manage_mmember_title);
                        }
                        // the grid shows at most the first 16 members
                        ArrayList<UserLetterEntity> gridMembers = new ArrayList<UserLetterEntity>();
                        // The element at index 15 is added before the break, so at most 16 are
                        // copied. For example, 20 members give 16 cells and 5 members give 5.
                        for (int i = 0; i < mMembers.size(); i++) {
                            gridMembers.add(mMembers.get(i));
                            if (i == 15) {
                                break;
                            }
                        }
                        // isGroupManager is passed along with the data, so the adapter receives
                        // the ownership result from this same reply.
                        mAdapter.setData(gridMembers, isGroupManager);
                    }
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) return;
                mLoadingView.setVisibility(View.GONE);
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
    }

    /**
     * Each row launches another screen with mMembers or mGroup as currently held; both may still
     * be the initial values if the requests have not returned.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_group_member:
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("BUNDLE_DATA", mMembers);
                ActivityNavigator.startActivity(this, GroupMemberActivity.class, bundle);
                onEvent("msg_chat_all", mGroup.getId() + "");
                break;
            case R.id.rl_group_name:
                Bundle bundles = new Bundle();
                bundles.putParcelable("BUNDLE_DATA", mGroup);
                ActivityNavigator.startActivity(this, ModifyNameActivity.class, bundles);
                onEvent("msg_chat_name", mGroup.getId() + "");
                break;
            case R.id.rl_group_code:
                onEvent("msg_group_chat_qr_code", mGroupId + "");//圈子聊天的群二维码
                ActivityNavigator.startActivity(this, QrcodeDetailsActivity.class, new BundleHelper().putInt(
                        "QRCODE_TYPE", 2).putParcelable("BUNDLE_DATA", mGroup).getBundle());
                break;
            case R.id.rl_group_search:
                Bundle b = new BundleHelper().putInt("group_id", mGroupId).putParcelable("user", mBundleUser).getBundle();
                ActivityNavigator.startActivity(mContext, ChatSearchActivity.class, b);
                // This screen closes after the search opens, so returning from search does not
                // come back here.
                finish();
                onEvent("msg_chat_history_search", "" + mGroup.getId());
                break;
            case R.id.rl_group_transfer:
                Bundle bundles2 = new Bundle();
                bundles2.putInt("BUNDLE_ID", mGroupId);
                bundles2.putParcelableArrayList("BUNDLE_DATA", mMembers);
                ActivityNavigator.startActivity(this, ManagerTransferActivity.class, bundles2);
                onEvent("msg_chat_transfer", mGroup.getId() + "");
                break;
            case R.id.tv_to_chat:
                // The dialog decides between dissolve and exit; the analytics event is logged
                // whether or not the user confirms.
                gourpChatDialog();
                onEvent("msg_chat_dismiss", "" + mGroup.getId());
                break;
        }
    }

    /**
     * Registration precedes the requests so that events posted while loading are received.
     * initView must run before the requests because they read mGroupId and touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat_group_manage);
        initView();
        getChatGroupsBasicInfo();
        getChatGroupMembers();

    }

    /**
     * Unregistering here pairs with the register in onCreate and stops events from reaching a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A name change replaces mGroup with the event's Group, so the circle id copied from basic
     * info is kept only if that object carries it. Types 1102 and 1201 both reload the member
     * list.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg != null) {
            switch (msg.getType()) {
                case EventMsg.MODIFY_CHAT_GROUP_NAME:
                    mGroup = (Group) msg.getMessage();
                    mGroupName.setText(mGroup.getName());
                    break;
                case 1102:
                    getChatGroupMembers();
                    break;
                case 1201:
                    getChatGroupMembers();
                    break;
            }
        }
    }
}
