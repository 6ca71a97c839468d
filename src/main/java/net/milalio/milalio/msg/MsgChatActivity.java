/*
 * Runs a chat screen for one conversation, either one-to-one or, for chat type 100, a group,
 * backed by the local message database and a list adapter over mDataList. onCreate binds the
 * views, attaches listeners and then calls initData, which checks the session and the user passed
 * in the intent before loading the newest page of history. Older pages are prepended on scroll-up,
 * and outgoing text, @ mentions, images and locations go through MsgManager. EventBus callbacks
 * change mDataList and then post to mEventHandler, which refreshes the adapter and scrolls. While
 * a voice-record dialog is attached, touch moves and releases are forwarded to it.
 */
package net.milalio.milalio.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heaven7.core.util.BundleHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.detail.SimpleUserListActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.StringEllipsisUtil;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.AtMemberHelper;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.msg.adapter.MsgChatAdapter;
import net.milalio.milalio.msg.entity.Conversation;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.msg.entity.MsgStatus;
import net.milalio.milalio.msg.manage.ChatGroupManageActivity;
import net.milalio.milalio.msg.view.ChatPagePointView;
import net.milalio.milalio.msg.view.VoiceRecordDialogFragment;
import net.milalio.milalio.service.uploadservice.FileUploadListener;
import net.milalio.milalio.service.uploadservice.FileUploader;
import net.milalio.milalio.view.NewMessageTextView;
import net.milalio.milalio.visit.ChooseAreaActivity;
import net.milalio.milalio.widget.MLChatListView;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class MsgChatActivity extends BaseActivity2 implements View.OnClickListener, MLChatListView.LoadingMoreListener {

    /**
     * Intent extra key under which the Parcelable chat partner or group is read in initData and
     * passed on to the group manage screen.
     */
    public static final String USER = "user";
    /**
     * Page size for the first history load; a first page shorter than this turns off loading more.
     */
    public static final int INIT_COUNT = 15;
    public static final String KEY_FILE_PATH = "key_file_path";

    /**
     * Page size for each older page loaded in loadingmore; it is also the unread threshold below
     * which tapping the new-message tip only hides it.
     */
    private static final int LOADING_MORE_COUNT = 15;
    MLChatListView mListView;
    EditText mInputText;
    private TextView mSendButton;
    private ImageView mPictureButton;
    private ImageView mLocationButton;
    private ImageView mCardButton;
    private ImageView mMedcaseButton;
    private NewMessageTextView mNewMsgView;
    private ChatPagePointView mTouchView;

    /**
     * Partner or group being shown; getType() == 100 selects the group paths throughout, and
     * getId() is cast to int for every database query.
     */
    public UserDetailEntity mChatingUser;
    MsgChatAdapter mChatAdapter;
    /**
     * Backing list of the adapter, oldest first; history pages are inserted at index 0 and new
     * messages are appended at the end.
     */
    List<MLMessage> mDataList = new ArrayList<>();
    /**
     * Photos from the last picker result, uploaded one at a time in list order.
     */
    List<FileEntity> mPhotosPath = new ArrayList();
    Gson mGson = new Gson();
    private MsgCacheHelper mMsgCacheHelper = new MsgCacheHelper();
    /**
     * Index into both mPhotosPath and mPicMsgIdList of the photo now uploading; reset to 0 for
     * each new picker result.
     */
    int sendPicPostion;
    /**
     * Holds the time of each local image message, in the same order as mPhotosPath, so an upload
     * callback can find its stored message by time.
     */
    List<Long> mPicMsgIdList = new ArrayList<>();
    /**
     * Row offset from the bottom of a message opened from search; -1 when the chat was not opened
     * that way.
     */
    int searchIndex;
    /**
     * Snapshot of the input text taken before each edit, so afterTextChanged can tell a
     * one-character insertion from other edits.
     */
    String mTempChar = "";
    /**
     * Set when a received type 102 or 105 message leads the group manager to report the
     * conversation as removed; it then blocks sending text, sending photos and opening group
     * management.
     */
    public Boolean isGroupDelete = false;
    /**
     * BUNDLE_TYPE from the intent; 1001 makes back open the main message tab instead of just
     * finishing.
     */
    private int mIntentFrom;

    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_SHARE_LOCATION = 2;
    private int statusBarHeight;
    private final int REQUEST_CODE_FOR_ATMEMBERS = 1708;//"@"选人界面
    public VoiceRecordDialogFragment mVoiceRecordDialogFragment;
    /**
     * Last ACTION_DOWN position, with y shifted up by the status bar height as in
     * dispatchTouchEvent.
     */
    public int mPosiontX;
    public int mPositionY;

    /**
     * Runs list refreshes on the main looper; what 1 refreshes and scrolls to the end, 2 also
     * redraws the title, 3 stops voice playback. The rename path sends a Message.obtain() with no
     * what set, so its what is 0 and it falls into the else branch, which reads the Group from the
     * bundle.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                mChatAdapter.notifyDataSetChanged();
                mListView.setSelection(mDataList.size() - 1);
            } else if (message.what == 2) {
                mChatAdapter.notifyDataSetChanged();
                mListView.setSelection(mDataList.size() - 1);
                initNavigationBarTitle();
            } else if (message.what == 3) {
                MsgVoiceManager.getInstance().stopPlay();
            } else //更换群聊名称
            {
                // Only the rename path sends a message with a "group" Parcelable; any other
                // unmatched what would leave group null here.
                Group group = message.getData().getParcelable("group");
                mChatingUser.setName(group.getName());
                mChatingUser.setAvatar(mGson.toJson(group.getAvatars()));
                mChatingUser.setGroupNo(group.getGroupMemberCount());
                initNavigationBarTitle();
            }
        }
    };

    /**
     * Copies member count or group name from a received message onto mChatingUser and returns true
     * when the title must be redrawn. Types 102, 106, 101 and 107 carry a new member count; 103
     * carries a new name; any other type changes nothing and returns false.
     */
    private Boolean changeNavigationBarWhenGroupNumberChange(MLMessage message) {
        Boolean isSuccess = false;
        if (message.getType() == 102 || message.getType() == 106 || message.getType() == 101 || message.getType() == 107) {
            mChatingUser.setGroupNo(message.getGroupMemberNum());
            isSuccess = true;
        } else if (message.getType() == 103) {
            mChatingUser.setName(message.getGroupName());
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Only for group chats: finds the draft conversation with the same sender id and type and
     * shows its unread count on the tip view; the first match wins.
     */
    private void checkUnreadMsgCount() {
        if (null != mChatingUser && mChatingUser.getType() == 100) {
            List<Conversation> conversationList = mMsgCacheHelper.getDraftConversations();
            for (Conversation c : conversationList) {
                if (c.getSenderId() == mChatingUser.getId() && mChatingUser.getType() == c.getSenderType()) {
                    //设置未读消息数量
                    mNewMsgView.setNewMsgCount(c.getUnreadNumber());
                    break;
                }
            }
        }
    }

    /**
     * Sets up the chat from the current intent; called from onCreate and again from onNewIntent.
     * With no session it navigates with code 1 and finishes; with extras but no user it finishes;
     * either way it returns before any view setup.
     */
    private void initData() {
        if (TextUtils.isEmpty(AccountUtil.getSession())) {
            ActivityNavigator.navigate(this, 1);
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mChatingUser = bundle.getParcelable(USER);
                mIntentFrom = bundle.getInt("BUNDLE_TYPE");
                // Defaults to -1 when absent, which showHistoryData treats as a normal open that
                // scrolls to the newest message.
                searchIndex = bundle.getInt("click_chat_message", -1);
                if (null == mChatingUser) {
                    finish();
                    return;
                }
            }
        }
        // Re-enabled on each call, because showHistoryData or loadingmore may have turned it off
        // for a previous conversation.
        mListView.setLoadingMoreEnable(true);
        initNavigationbar();
        showHistoryData();
        statisticEvent();
        checkUnreadMsgCount();
    }

    private void initListener() {
        mSendButton.setOnClickListener(this);
        mPictureButton.setOnClickListener(this);
        mLocationButton.setOnClickListener(this);
        mCardButton.setOnClickListener(this);
        mMedcaseButton.setOnClickListener(this);
        mListView.setOnLoadingMoreListener(this);
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mTempChar = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // @ handling only applies to group chats.
                if(mChatingUser.getType() == 100) {
                    int position = mInputText.getSelectionStart();
                    //如果输入的不是删除动作，
                    if (s.length() - mTempChar.length() == 1) {
                        if (position >= 1) {
                            char c = s.charAt(position - 1);
                            if (c == '@') {
                                toAtMembersActivitys();
                            }
                        }
                    }
                    // Clearing the input also drops every remembered @ member, so a later message
                    // does not send stale mentions.
                    if (TextUtils.isEmpty(s.toString())) {
                        AtMemberHelper.clear();
                    }
                }
            }
        });
        // Key handling for the input comes from AtMemberHelper, bound to this EditText.
        mInputText.setOnKeyListener(AtMemberHelper.createKeyListener(mInputText));
        mNewMsgView.setOnClickListener(this);
    }

    //设置导航栏
    final void initNavigationBarTitle() {
        if (mChatingUser.getType() == 100) {
            String groupName = mChatingUser.getName();
            int len = groupName.length();
            if (len > 10) {
                groupName = StringEllipsisUtil.substring(groupName, 0, 5) + "..." + StringEllipsisUtil.substring(groupName, len - 4, len);
            }
            mNavigationBar.setTitle(groupName + "(" + mChatingUser.getGroupNo() + ")");
        } else {
            mNavigationBar.setTitle(mChatingUser.getName());
        }
    }

    /**
     * Official accounts, as decided by isOffical, get only the title; everyone else also gets a
     * right icon and custom left and right button listeners.
     */
    private void initNavigationbar() {
        initNavigationBarTitle();
        if (!isOffical()) {
            mNavigationBar.setRightIcon(R.drawable.msg_chat_topbar_person_bg);
            mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Groups open the manage screen with the group id and user, unless the group
                    // was marked deleted; private chats open the partner's detail page.
                    if (mChatingUser.getType() == 100) {
                        if (!isGroupDelete) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("BUNDLE_ID", (int) mChatingUser.getId());
                            bundle.putParcelable(USER, mChatingUser);
                            ActivityNavigator.startActivity(mContext, ChatGroupManageActivity.class, bundle);
                            onEvent("msg_chat_manage_link", mChatingUser.getId() + "");
                        }

                    } else {
                        ActivityNavigator.startUserDetail(MsgChatActivity.this, mChatingUser);
                    }
                }
            });
            mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routed through onBackPressed so that the mIntentFrom == 1001 case also
                    // applies to the toolbar back button.
                    onBackPressed();
                }
            });
        }
    }

    private void initView() {
        mListView = (MLChatListView) findViewById(R.id.chat_listview);
        mPictureButton = (ImageView) findViewById(R.id.icon_camera);
        mLocationButton = (ImageView) findViewById(R.id.icon_location);
        mCardButton = (ImageView) findViewById(R.id.icon_card);
        mMedcaseButton = (ImageView) findViewById(R.id.icon_medcase);
        mInputText = (EditText) this.findViewById(R.id.et_input);
        mSendButton = (TextView) findViewById(R.id.tv_send);
        mNewMsgView = (NewMessageTextView) findViewById(R.id.new_msg_tipview);
        mTouchView = (ChatPagePointView) findViewById(R.id.touch_view);
        // The list needs the touch view before any gestures reach it.
        mListView.setTouchView(mTouchView);
    }

    //判断输入的消息是否全部由空格或\n组成
    private Boolean isAllBlankSpace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (((" ").equals(s.substring(i, i + 1)) || c == '\n')) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    //判断是否为官方人员
    private Boolean isOffical() {
        Boolean isOffical = false;
        int friendId = (int) mChatingUser.getId();
        if (friendId == -66666666) {  //系统公告
            isOffical = true;
        } else if (friendId == -77777777) {
            isOffical = true;
        } else {
            UserDetailEntity user = AccountUtil.getCurrentUser2();
            if (null == user) {
                isOffical = false;
            } else {
                int userId = user.getSecretaryId();
                isOffical = friendId == userId ? true : false;
            }
        }
        return isOffical;
    }


    /**
     * Rewrites the cached conversation list stored as JSON: each group conversation with this
     * chat's id gets the new name, avatars as JSON and member count, then the whole list is saved
     * and an EventMsg of type 5 is posted. The save and post happen inside the loop, once per
     * matching entry.
     */
    private void refreshConcersationDraftWhenModifyName(Group group) {
        MsgConversationSharePreference sharePreference = new MsgConversationSharePreference(this);
        String data = sharePreference.getConversationData();
        if (null != data) {
            Type listType = new TypeToken<ArrayList<Conversation>>() {
            }.getType();
            List<Conversation> conversations = mGson.fromJson(data, listType);
            if (null != conversations && conversations.size() != 0) {
                for (Conversation conversation : conversations) {
                    //更换的是群聊的名字
                    if (conversation.getSenderType() == 100 && conversation.getSenderId() == mChatingUser.getId()) {
                        conversation.setName(group.getName());
                        conversation.setAvatar(mGson.toJson(group.getAvatars()));
                        conversation.setCount(group.getGroupMemberCount());
                        //存入本地
                        sharePreference.setConversationData(mGson.toJson(conversations));
                        EventMsg<List<Conversation>> msg = new EventMsg<>(5, null);
                        EventBus.getDefault().post(msg);
                    }
                }
            }
        }
    }

    /**
     * Same idea for the contact group list cached under "group_list" plus the user id: the first
     * group with a matching id gets the new name, count and avatars, the list is written back and
     * REFRESHGROUOCONTACT is posted.
     */
    private void refreshGroupListInContact(Group group) {
        String groupData = SpUtils.getString(MilalioApp.getAppContext(), "group_list" + AccountUtil.getUserId(), null);
        if (null != groupData) {
            Type listType = new TypeToken<ArrayList<Group>>() {
            }.getType();
            List<Group> groupList = mGson.fromJson(groupData, listType);
            if (null != groupList && groupList.size() != 0) {
                for (Group g : groupList) {
                    if (g.getId() == group.getId()) {
                        g.setName(group.getName());
                        g.setGroupMemberCount(group.getGroupMemberCount());
                        g.setAvatars(group.getAvatars());
                        SpUtils.putString(MilalioApp.getAppContext(), "group_list" + AccountUtil.getUserId(), mGson.toJson(groupList));
                        EventBus.getDefault().post(new EventMsg<String>(EventMsg.REFRESHGROUOCONTACT, null));
                        break;
                    }
                }
            }
        }
    }

    //上传地址信息
    private void sendLocationToServer(final MLMessage message) {
        FileEntity fileEntity = new FileEntity();
        fileEntity.setFileUrl(message.getResultParams().getLocalUrl());
        FileUploader.getInstance(this).upload(fileEntity, "chat", new FileUploadListener() {
            // Looked up when the listener is built, before upload starts, using the message time
            // as the key; a message not yet stored leaves it null and both callbacks then do
            // nothing.
            MLMessage existMessage = MsgDataBaseManager.getInstance().queryMessageByTime(message.getTime());

            @Override
            public void onFileUploaded(FileEntity data) {
                if (null != existMessage) {
                    //更改地址信息
                    MsgParams params = existMessage.getResultParams();
                    params.setUrl(data.getFileName());
                    existMessage.setParams(mGson.toJson(params));
                    existMessage.setResultParams(params);
                    MsgDataBaseManager.getInstance().insertMessage(existMessage);
                    MsgManager.getInstance().sendMessage(existMessage);
                }
            }

            @Override
            public void onError(String failureResult) {
                if (null != existMessage) {
                    // Failure marks the stored message with status 2, the same value the picture
                    // path uses on failure.
                    MsgManager.getInstance().updateMsgStatus(existMessage, 2);
                }
            }

            @Override
            public void onProgress(FileEntity data, double progress) {
            }
        });
    }

    //发送并添加消息
    private void sendMessage() {
        if (isGroupDelete) {
            ToastUtils.show(this, getResources().getString(R.string.msg_toast_group_not_exist));
            return;
        }
        String message = mInputText.getText().toString();
        if (TextUtils.isEmpty(message) || isAllBlankSpace(message)) {
            return;
        }
        List<UserBaseEntity> atUsers = AtMemberHelper.getAtUsers(message);
        if ((atUsers != null) && atUsers.size() > 0){
            MsgManager.getInstance().sendATMessage(mChatingUser, message, atUsers);
        } else {
            MsgManager.getInstance().sendTextMessage(mChatingUser, message);
        }
        mInputText.setText("");
    }

    //一张一张上传图片
    final void sendPictureToServer() {
        FileUploader.getInstance(this).upload(mPhotosPath.get(sendPicPostion), "chat", new FileUploadListener() {
            // Looked up by the time recorded for this photo in showPhotoListInLocal, which must
            // have filled mPicMsgIdList before this call.
            MLMessage existMessage = MsgDataBaseManager.getInstance().queryMessageByTime(mPicMsgIdList.get(sendPicPostion));

            @Override
            public void onError(String failureResult) {
                if (null != existMessage) {
                    MsgManager.getInstance().updateMsgStatus(existMessage, 2);
                }
                sendPicPostion++;
                if (sendPicPostion < mPhotosPath.size()) {
                    sendPictureToServer();
                }
            }

            @Override
            public void onProgress(FileEntity data, double progress) {

            }

            @Override
            public void onFileUploaded(FileEntity data) {
                if (null != existMessage) {
                    //更改地址信息
                    MsgParams params = existMessage.getResultParams();
                    params.setUrl(data.getFileName());
                    existMessage.setParams(mGson.toJson(params));
                    existMessage.setResultParams(params);
                    MsgDataBaseManager.getInstance().insertMessage(existMessage);
                    MsgManager.getInstance().sendMessage(existMessage);
                }
                sendPicPostion++;
                if (sendPicPostion < mPhotosPath.size()) {
                    sendPictureToServer();
                }
            }
        });
    }

    //显示历史消息
    private void showHistoryData() {
        mDataList.clear();
        List<MLMessage> mlMessages = null;
        if (mChatingUser.getType() == 100) {
            int limit;
            // Example: searchIndex 20 is above 15, so limit is 21, enough rows to reach the hit;
            // searchIndex 5 keeps the limit at 15.
            if (searchIndex != -1 && searchIndex > LOADING_MORE_COUNT) {
                limit = searchIndex + 1;
            } else {
                limit = INIT_COUNT;
            }
            mlMessages = MsgDataBaseManager.getInstance().queryGroupMessageByConversation((int) mChatingUser.getId(), limit);
        } else {
            int id = (int) mChatingUser.getId();
            if (id == AccountUtil.getUserId()) {
                mlMessages = MsgDataBaseManager.getInstance().queryMessageBySelfConversation(0, INIT_COUNT);
            } else {
                mlMessages = MsgDataBaseManager.getInstance().queryMessageByConversation(id, INIT_COUNT);
            }

        }
        if (mlMessages != null) {
            // A first page shorter than INIT_COUNT means there is no older history, so
            // pull-to-load is turned off.
            if (mlMessages.size() < INIT_COUNT) {
                mListView.setLoadingMoreEnable(false);
            }
            mDataList.addAll(mlMessages);
            // The adapter is created on the first load and only notified after that, since
            // onNewIntent reuses the same list object.
            if (null == mChatAdapter) {
                mChatAdapter = new MsgChatAdapter(mDataList, MsgChatActivity.this, mInputText);
                mListView.setAdapter(mChatAdapter);
            } else {
                mChatAdapter.notifyDataSetChanged();
            }
            if (searchIndex == -1) {
                mListView.setSelection(mDataList.size() - 1);
            } else {
                // Posted so the selection runs after the list lays out the new data. With 21 rows
                // and searchIndex 20 the selection is row 1, 20 rows above the end.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(mDataList.size() - searchIndex);
                    }
                });
            }
        }
    }

    //从本地显示照片列表
    private void showPhotoListInLocal() {
        for (int i = 0; i < mPhotosPath.size(); i++) {
            MLMessage message = MsgManager.getInstance().sendImageMessage(mChatingUser, mPhotosPath.get(i).getFileUrl(), mPhotosPath.get(i).getIsSuportOriginal() + "", mPhotosPath.get(i).getFileSize());
            mDataList.add(message);
            mPicMsgIdList.add(message.getTime());
        }
    }

    /// 处理统计事件：
    private void statisticEvent() {
        if (mChatingUser.getId() == -66666666) {
            onEvent("msg_system", null);
        }
        UserDetailEntity currentUser = AccountUtil.getCurrentUser2();
        if (null != currentUser && mChatingUser.getId() == currentUser.getSecretaryId()) {
            //小秘书ID：
            onEvent("msg_assist", null);
        }
        if (mChatingUser.getId() == -77777777) {
            //账单助手ID
            onEvent("msg_assist_wallet", null);
        }
        long context = getIntent().getLongExtra(
                "system_push_click", 0);
        if (context != 0) {
            onEvent("notify_open", context + "");
        }
    }

    //前往@群成员的界面
    final void toAtMembersActivitys() {
        Intent intent = new Intent(this, AtMembersActivity.class);
        intent.putExtra("BUNDLE_ID", mChatingUser.getId());
        startActivityForResult(intent, REQUEST_CODE_FOR_ATMEMBERS);
    }

    /**
     * Records the down position and forwards moves and releases to the voice dialog when one is
     * attached, then lets normal dispatch continue so other views still get the event. The status
     * bar height is fetched once and cached; y is shifted up by it before use.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (statusBarHeight == 0) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        }
        y = y - statusBarHeight;
        // 这里分发去向Fragment去处理
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPosiontX = x;
                mPositionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVoiceRecordDialogFragment != null) {
                    mVoiceRecordDialogFragment.onActionMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mVoiceRecordDialogFragment != null) {
                    mVoiceRecordDialogFragment.onActionUp(x, y);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getTrackName() {
        // Returns the parent name until a chat user is known.
        return mChatingUser == null ? super.getTrackName() : (mChatingUser.getType() == 100 ? "group-chat" : "msg-chat");
    }

    @Override
    public void loadingmore() {
        List<MLMessage> mlMessages = null;
        if (mChatingUser.getType() == 100) {
            mlMessages = MsgDataBaseManager.getInstance().queryGroupMessageByConversation((int) mChatingUser.getId(), mDataList.size(), LOADING_MORE_COUNT);
        } else {
            int id = (int) mChatingUser.getId();
            if (id == AccountUtil.getUserId()) {
                mlMessages = MsgDataBaseManager.getInstance().queryMessageBySelfConversation(mDataList.size(), LOADING_MORE_COUNT);
            } else {
                mlMessages = MsgDataBaseManager.getInstance().queryMessageByConversation(id, mDataList.size(), LOADING_MORE_COUNT);
            }
        }

        if (mlMessages != null && mlMessages.size() != 0) {
            if (mlMessages.size() < LOADING_MORE_COUNT) {
                mListView.setLoadingMoreEnable(false);
            }
            // The new rows plus headers are inserted above, so selecting this position after
            // layout keeps the row that was at the top in view instead of jumping.
            final int i = mlMessages.size() + mListView.getHeaderViewsCount();
            mDataList.addAll(0, mlMessages);
            mChatAdapter.notifyDataSetChanged();
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(i);
                }
            });
        } else {
            mListView.setLoadingMoreEnable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_PHOTO) {//发送图片
                List<FileEntity> photoList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (photoList != null) {
                    // Previous photo state is reset before the new list is stored, so indices in
                    // the two lists stay paired.
                    mPhotosPath.clear();
                    mPicMsgIdList.clear();
                    sendPicPostion = 0;
                    mPhotosPath.addAll(photoList);
                    //添加消息
                    if (isGroupDelete) {
                        ToastUtils.show(this, getResources().getString(R.string.msg_toast_group_not_exist));
                        return;
                    }
                    // Must run before sendPictureToServer, which reads the times this fills in.
                    showPhotoListInLocal();
                    //启动按张异步上传图片
                    sendPictureToServer();
                    mChatAdapter.notifyDataSetChanged();
                    mListView.setSelection(mDataList.size() - 1);
                }
            } else if (requestCode == REQUEST_CODE_FOR_ATMEMBERS) {//@群成员
                String back = data.getStringExtra("BUNDLE_DATA");
                int id = data.getIntExtra("BUNDLE_ID", 0);
                // The chosen member is recorded first so that AtMemberHelper.getAtUsers can find
                // it in the text when sending.
                AtMemberHelper.addAtMember(back, id);
                EditTextUtils.insertText(mInputText,back);
            } else if (requestCode == REQUEST_CODE_SHARE_LOCATION){
                String url = data.getStringExtra(KEY_FILE_PATH);
                PoiInfo poiInfo = data.getParcelableExtra(PoiInfo.class.getName());
                if (!TextUtils.isEmpty(url) && (null != poiInfo)) {
                    // Needs both the map image path and the chosen place; the message is shown at
                    // once and its image is uploaded afterwards.
                    MLMessage mlMessage = MsgManager.getInstance().sendLocationMessage(mChatingUser, url, poiInfo.name, poiInfo.address, poiInfo.location.latitude, poiInfo.location.longitude);
                    mDataList.add(mlMessage);
                    mChatAdapter.notifyDataSetChanged();
                    mListView.setSelection(mDataList.size() - 1);
                    sendLocationToServer(mlMessage);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mIntentFrom == 1001) {
            ActivityNavigator.openMainTab(mContext, MainActivityPresenter.Tab.FIRST_PAGE_MSG);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_msg_tipview: {
                int number = mNewMsgView.getUnreadCount();
                // Fewer unread messages than one page are assumed already visible, so the tip only
                // hides.
                if (number < LOADING_MORE_COUNT) {
                    mNewMsgView.hideView();
                } else {
                    //未读消息多于已加载消息时，补充加载
                    if (number > mDataList.size()) {
                        // Loads the missing older rows using the group query. Example: 40 unread
                        // with 15 loaded fetches 25 rows from offset 15, giving 40; the scroll
                        // target is then 40 - 40 + headers, the first unread row.
                        int index = number - mDataList.size();
                        List<MLMessage> mlMessages = MsgDataBaseManager.getInstance().queryGroupMessageByConversation((int) mChatingUser.getId(), mDataList.size(), index);
                        mDataList.addAll(0, mlMessages);
                        mChatAdapter.notifyDataSetChanged();
                    }
                    //滑动到指定未读消息位置
                    int index = mDataList.size() - number + mListView.getHeaderViewsCount();
                    mListView.smoothScrollToPosition(index);
                    //隐藏tip
                    mNewMsgView.hideView();
                }
            }
            break;
            case R.id.tv_send: {
                sendMessage();
            }
            break;
            case R.id.icon_camera: {//选择并发送照片
                onEvent("msg_send_pic", mChatingUser.getId() + "");
                PhotoPickerIntent intent = new PhotoPickerIntent(MsgChatActivity.this);
                intent.putExtra("select_pic_msg", 1);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
            break;
            case R.id.icon_location: {//分享位置
                onEvent("msg_send_loc", mChatingUser.getId() + "");
                Bundle bundle = new Bundle();
                bundle.putInt(ChooseAreaActivity.EXTRA_FROM, ChooseAreaActivity.SOURCE_LOCATE);
                ActivityNavigator.startActivityForResult(MsgChatActivity.this, ChooseAreaActivity.class, bundle, REQUEST_CODE_SHARE_LOCATION);
            }
            break;
            case R.id.icon_card: {
                onEvent("msg_send_card", mChatingUser.getId() + "");
                Bundle bundle = new Bundle();
                bundle.putInt("extra_type", 1);
                bundle.putInt("BUNDLE_TYPE", 2);
                ActivityNavigator.startActivity(MsgChatActivity.this, SimpleUserListActivity.class, bundle);
            }
            break;
            case R.id.icon_medcase: {
                onEvent("msg_send_casem", mChatingUser.getId() + "");
                BundleHelper bundleHelper = new BundleHelper();
                bundleHelper.putParcelable("user", mChatingUser);
                ActivityNavigator.launchActivity(MsgChatActivity.this, MyMedicalCaseActivity.class, bundleHelper.getBundle());
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_chat);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventMsg<Object> msg) {
        if (msg.getType() == EventMsg.RECEIVEMESSAGE) {//添加消息
            MLMessage mlMessage = (MLMessage) msg.getMessage();
            //数据为群聊接受的群消息和私聊接受的私消息
            if ((mlMessage.getGroupId() == 0 && mChatingUser.getType() != 100 && mlMessage.getSenderId() == mChatingUser.getId())
                    || (mlMessage.getGroupId() != 0 && mlMessage.getGroupId() == mChatingUser.getId())) {
                mDataList.add(mlMessage);
                // Types 102 and 105 let the group manager decide whether this conversation was
                // removed; its answer becomes isGroupDelete.
                if (mlMessage.getType() == 102 || mlMessage.getType() == 105) {
                    isGroupDelete = MsgGroupManager.getInstance().deleteConversationWhenBeRemove(mlMessage);
                }
                if (changeNavigationBarWhenGroupNumberChange(mlMessage)) {
                    mEventHandler.sendEmptyMessage(2);
                } else {
                    mEventHandler.sendEmptyMessage(1);
                }
            }
        } else if (msg.getType() == EventMsg.UPDATEMESSAGESTATUS) {//更改图片发送状态
            MsgStatus msgStatus = (MsgStatus) msg.getMessage();
            //遍历更改发送状态
            for (int i = 0; i < mDataList.size(); i++) {
                MLMessage messageEntity = mDataList.get(i);
                if (messageEntity.getTime() == msgStatus.getMessageTime()) {
                    messageEntity.setStatus(msgStatus.getStatus());
                    messageEntity.setMessageId(msgStatus.getMessageId());
                    break;
                }
            }
            mEventHandler.sendEmptyMessage(1);
        } else if (msg.getType() == EventMsg.SENDVOICEMESSAGE) {
            MLMessage mlMessage = (MLMessage) msg.getMessage();
            mDataList.add(mlMessage);
            mEventHandler.sendEmptyMessage(1);
        } else if (msg.getType() == EventMsg.MODIFY_CHAT_GROUP_NAME) {//更换群聊名称
            Group group = (Group) msg.getMessage();
            // Sends a message with default what 0, which reaches the rename branch of
            // mEventHandler.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putParcelable("group", group);
            message.setData(bundle);
            mEventHandler.sendMessage(message);
            //更改Conversation中的群消息
            refreshConcersationDraftWhenModifyName(group);
            refreshGroupListInContact(group);
        } else if (msg.getType() == EventMsg.SENDWITHDRAWSUCCESS) {
            // A withdrawal by this user turns the matching row into type 200 and sets its sender
            // name to the localized "you" string.
            long retractedMessageId = (Long) msg.getMessage();
            for (int i = 0; i < mDataList.size(); i++) {
                MLMessage messageEntity = mDataList.get(i);
                if (messageEntity.getMessageId() == retractedMessageId) {
                    messageEntity.setType(200);
                    messageEntity.setSenderName(getResources().getString(R.string.you));
                    break;
                }
            }
            mEventHandler.sendEmptyMessage(1);
        } else if (msg.getType() == EventMsg.RECEIVEWUTHDRAW) {
            long retractedMessageId = (Long) msg.getMessage();
            for (int i = 0; i < mDataList.size(); i++) {
                MLMessage messageEntity = mDataList.get(i);
                if (messageEntity.getMessageId() == retractedMessageId) {
                    //如果撤回消息为正在播放的语音要关闭播放器。
                    if (messageEntity.getType() == 8 && MsgVoiceManager.getInstance().isPlayingCurrent(messageEntity.getTime())) {
                        mEventHandler.sendEmptyMessage(3);
                    }
                    messageEntity.setType(200);
                    break;
                }
            }
            mEventHandler.sendEmptyMessage(1);
        }else if (msg.getType() == EventMsg.SENDMESSAGE) {
            MLMessage entity = (MLMessage) msg.getMessage();
            // Types 15 and 200 are never appended; for others, a row with the same time already in
            // the list, such as an image or location message added here, stops the method before
            // adding it again.
            if (entity.getType() != 15 && entity.getType() != 200) {
                long timeStamp = entity.getTime();
                for (int i = 0; i < mDataList.size(); i++) {
                    MLMessage mlMessage = mDataList.get(i);
                    if (mlMessage.getTime() == timeStamp) {//已有相同时间的消息则不再添加
                        return;
                    }
                }
                mDataList.add(entity);
                mEventHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mDataList.clear();
        setIntent(intent);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
        MsgVoiceManager.getInstance().stopPlay();
        if (null != mVoiceRecordDialogFragment) {
            mVoiceRecordDialogFragment.onActionUp(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMsgCacheHelper.clearCoversationUnreadNumber((int) mChatingUser.getId(), mChatingUser.getType());
        EventMsg<List<Conversation>> msg = new EventMsg<>(5, null);
        EventBus.getDefault().post(msg);
        trackNextLevel(getTrackName());
    }

    /**
     * While a voice dialog is attached the list's gestures are off and dispatchTouchEvent forwards
     * moves and releases to it; removeVoiceRecordDialog undoes both.
     */
    public void setVoiceRecordDialog(VoiceRecordDialogFragment voiceRecordDialog) {
        mVoiceRecordDialogFragment = voiceRecordDialog;
        mListView.setGestureEnable(false);
    }

    public void removeVoiceRecordDialog() {
        mVoiceRecordDialogFragment = null;
        mListView.setGestureEnable(true);
    }






}
