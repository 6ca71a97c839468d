/*
 * Runs a live-room screen. The constructor builds the request API, the share handler and the
 * LiveRoomManager. It also registers this presenter as the IM broadcast receiver and listens for
 * user-type changes. The screen calls initialize() to attach the chat fragment and its
 * LiveChatPresenter, then requestData() to load the audience list, enter the room and hand room
 * info to the chat fragment. A successful room entry opens the gate that showChatInput checks.
 * Sent messages are echoed into chat at once and then delivered over IM. Likes, bottom-bar
 * actions, user cards and report results also pass through here, and release() leaves the room and
 * undoes the registrations.
 */
package net.milalio.milalio.businese.media.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;
import com.milalio.im.pomelo.PomeloManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.businese.media.live.im.LiveChatPresenter;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.LiveApi;
import net.milalio.milalio.businese.media.live.interview.LiveRoomView;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LiveUserCardDialogFragment;
import net.milalio.milalio.businese.media.live.view.LiveUserListView;
import net.milalio.milalio.businese.media.utils.SudokuMediaHandler;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.userpermission.UserPermissionManager;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.entity.im.MessageItem;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

import org.json.JSONObject;

/**
 * All presenter must implements {@link LiveImHelper.LiveBroadcastListener}
 */
public abstract class LivePresenter implements LiveImHelper.LiveBroadcastListener {

    /**
     * Host screen, used for strings, toasts, views and the fragment manager.
     */
    protected FragmentActivity activity;
    LiveApi liveApi;
    //直播详情
    LiveDetailEntity liveDetail;
    /**
     * Cleared by release(); the user-list and room-entry callbacks check it for null, so responses
     * that arrive after release() are dropped.
     */
    LiveRoomView liveRoomView;
    /**
     * Created only by initialize(), and only when the chat container exists. The room-entry, like
     * and send paths call it without a null check, so initialize() must have succeeded before they
     * run.
     */
    LiveChatPresenter chatView;
    /**
     * Loader for the audience list; its refresh() issues the request.
     */
    PageRequestLoader userListRequest;
    /**
     * 选取的ppt
     */
    boolean skipPauseResume = false;
    /**
     * 是否禁言
     */
    boolean isChatForbidden = false;
    /**
     * 是否封杀
     */
    boolean isMsgBanned = false;
    /**
     * Mirrors whether the more panel is open; muteListener writes it.
     */
    boolean isMsgMuted = false;
    /**
     * 用户房间id
     */
    @Deprecated
    int roomId;
    /**
     * Read by no method shown here.
     */
    int liveStatus;
    /**
     * Copied from liveDetail in the constructor and used as the key for every request, IM call and
     * fragment argument.
     */
    int liveId;
    private SudokuMediaHandler shareHelper;
    /**
     * Likes tapped since the last report to the room manager.
     */
    private int pendingCount;
    private boolean hasShownLaunchTip;
    /**
     * Built lazily on the first allowed showChatInput and reused after that.
     */
    private BottomDialogFragment sendMsgDialog;
    /**
     * Set when the server rejects a send with code 403. Only resetForbidFlag clears it, and only
     * when both other forbid flags are off.
     */
    private boolean forbidOpened; // 禁言已经开启
    private LiveChatRoomFragmentNew chatFragment;
    /**
     * Starts at construction time, so the first like report can go out no sooner than five seconds
     * after the presenter is built.
     */
    private long lastSendTime = System.currentTimeMillis();
    /**
     * Set only after entering the room succeeds; until then showChatInput refuses to open.
     */
    private final AtomicBoolean pomeloConnected = new AtomicBoolean(false);
    /**
     * Report tag saved when the report screen opens, so onActivityResult can update its checked
     * state and label.
     */
    private SudokuEntity pendingReportTag;
    LiveRoomManager roomManager;
    /**
     * Added in the constructor and removed in release(); a user-type change drops the Pomelo
     * connection and starts it again.
     */
    private final UserPermissionManager.PermissionChangeListener permissionListener = new UserPermissionManager.PermissionChangeAdapter() {
        @Override
        public void onUserTypeChanged(UserPermissionManager manager, int userType, int previous) {
            // force to reconnect.
            PomeloManager.getInstance().disconnectPomelo();
            PomeloManager.getInstance().initPomelo(activity);
        }
    };

    /**
     * liveDetail must be non-null, because its id is read at once and its user is read by many
     * methods.
     */
    LivePresenter(LiveRoomView liveRoomView, FragmentActivity activity, LiveDetailEntity liveDetail) {
        this.liveRoomView = liveRoomView;
        this.activity = activity;
        this.liveDetail = liveDetail;
        this.liveId = liveDetail.getId();
        this.liveApi = new LiveRequestImpl();
        this.shareHelper = new SudokuMediaHandler(activity);
        this.roomManager = new LiveRoomManager(activity, liveId, liveRoomView);
        // onResume repeats this registration, so broadcasts reach this presenter again after the
        // screen comes back to the front.
        LiveImHelper.setReceiver(this);
        MilalioApp.getApplication().getUserPermissionManager()
                .addListener(permissionListener);
    }

    private void setPomeloConnected(boolean connected) {
        this.pomeloConnected.set(connected);
    }

    public void onResume() {
        LiveImHelper.setReceiver(this);
    }

    @Override
    public void onMessageReceived(final LiveBroadMessage message) {
        // showLiveMessage works with views, so each message is posted to the UI thread before it
        // is handed on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLiveMessage(message);
            }
        });
    }

    protected abstract void showLiveMessage(LiveBroadMessage message);

    /**
     * initialize() must have run first, or chatFragment is still null here.
     */
    public void requestData() {
        // The progress view is hidden here only when room entry fails; on success, onEnterLive
        // receives the result instead.
        liveRoomView.showProgress();
        loadUserList();
        enterLive();
        //interaction
        roomManager.setLiver(AccountUtil.getUserId() == liveDetail.getUser().getId());
        // chatFragment is dereferenced without a check, so this throws if initialize() found no
        // chat container.
        chatFragment.setLiveInfo(liveDetail, roomManager);
    }

    private void loadUserList() {
        // The callback ignores responses once the activity is finishing or release() has cleared
        // the view. A failed result code goes to ErrorHandler, and a transport error goes to
        // showNetworkError.
        userListRequest = liveApi.getUserList(liveId, new ResponseListener<BaseListEntity>() {
            @Override
            public void onResponse(BaseListEntity response) {
                onUserListLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }

            public void onUserListLoaded(BaseListEntity baseListEntity) {
                if (activity != null && !activity.isFinishing() && liveRoomView != null) {
                    if (baseListEntity.isSuccess()) {
                        ArrayList<LiveUserEntity> userEntityList = baseListEntity.getData().getList();
                        liveRoomView.showUsers(userEntityList);
                    } else {
                        ErrorHandler.showErrorByCode(baseListEntity.getCode());
                    }
                }
            }
        });
        userListRequest.refresh();
    }

    /**
     * Every viewer's room view is told the live ended, but only the host gets the ban dialog,
     * whose back button closes the screen.
     */
    void showBanDialog() {
        if (liveRoomView != null) {
            liveRoomView.onLiveEnd();
            if (liveDetail.getUser().getId() == AccountUtil.getUserId()) {
                final BottomDialogFragment dialog = BottomDialogFragment.newInstance(R.layout.activity_live_banflag, 3);
                dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View contentView) {
                        contentView.findViewById(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        contentView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                            }
                        });
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), "contentForbid");
            }
        }
    }

    /**
     * enter live room
     */
    public void enterLive() {
        // shouldIgnore returns true when it has handled the response itself, and false once
        // release() has cleared the view.
        roomManager.enterRoom(new LiveImHelper.ResponseCallback() {
            @Override
            protected boolean shouldIgnore(JSONObject response) {
                if (liveRoomView != null) {
                    Gson gson = new Gson();
                    // The JSON response is turned back into a string and parsed with Gson into
                    // EnterLiveResult.
                    EnterLiveResult result = gson.fromJson(response.toString(), EnterLiveResult.class);
                    if (result != null && result.isSuccess()) {
                        // chatView must already exist, so initialize() has to run before the
                        // enter response arrives.
                        chatView.notifyText(activity.getString(R.string.notice_out_of_milalio_live_info));
                        // This sits inside the success branch, so it always passes true; from here
                        // on showChatInput can open the input.
                        setPomeloConnected(result.isSuccess());
                        //enter live room success
                        liveRoomView.onEnterLive(result);
                        // Example: if the owner id and the current user id are both 7, roomId
                        // becomes -1. A viewer gets the room id from the response, such as 42.
                        roomId = AccountUtil.getUserId() == liveDetail.getUser().getId() ? -1 : result.getData().getRoomId();
                        if (chatFragment != null) {
                            //only load history msg when enter live.
                            chatFragment.loadHistory(true);
                        }
                    } else {
                        // On a failed entry the connected flag stays false, so every later
                        // showChatInput only shows the "connecting" toast.
                        liveRoomView.hideProgress();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onTimeoutException() {
                // A timeout drops the Pomelo connection after the base handling, and the connected
                // flag is never set.
                super.onTimeoutException();
                LogUtils.i("LiverPresenterenterLive", " onTimeoutException  execute disconnect pomelo");
                PomeloManager.getInstance().disconnectPomelo();
            }
        });
    }


    /**
     * 设置禁言
     */
    void updateChatState(boolean forbidMsg) {
        // Passes the forbid state to the chat fragment; it does nothing until initialize() has
        // attached the fragment.
        if (chatFragment != null) {
            chatFragment.setAllItemsSelected(forbidMsg);
        }
    }

    /**
     * 弹出消息发送框
     */
    void showChatInput() {
        // Checks run in order: the connection gate first, which applies to everyone, then three
        // forbid flags that professors bypass. The first check that matches shows its toast and
        // stops.
        if (!pomeloConnected.get()) {
            ToastUtils.show(activity, activity.getString(R.string.notice_pomelo_is_connecting));
        } else if (isChatForbidden && !liveDetail.isProfessor()) {
            ToastUtils.show(activity, activity.getString(R.string.notic_chat_msg_forbidden_opened));
        } else if (isMsgBanned && !liveDetail.isProfessor()) {
            ToastUtils.show(activity, activity.getString(R.string.no_msg_p));
        } else if (forbidOpened && !liveDetail.isProfessor()) {
            ToastUtils.show(activity, activity.getString(R.string.notic_chat_msg_forbidden_opened2));
        } else {
            // The dialog is created once. Its listener runs whenever the content view is created,
            // and it shows the keyboard and wires the send button to this dialog.
            if (sendMsgDialog == null) {
                sendMsgDialog = BottomDialogFragment.newInstance(R.layout.dialog_live_send_msg);
                sendMsgDialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View contentView) {
                        EditText etContent = (EditText) contentView.findViewById(R.id.et_content);
                        //show it now
                        KeyboardUtils.showKeyboardWithFlags(activity, etContent, InputMethodManager.SHOW_IMPLICIT);

                        contentView.findViewById(R.id.tv_send).setOnClickListener(new SendMessageClickListener(etContent, sendMsgDialog));
                    }
                });
            }
            // Showing a dialog fragment that is already added throws, so a second tap while it is
            // open only logs the tracking event.
            if (!sendMsgDialog.isAdded()) {
                sendMsgDialog.show(activity.getSupportFragmentManager(), "sendMsg");
            }
            TrackManager.getInstance().onEvent(TrackUtils.buildEvent("comment-btn"));
        }
    }

    /**
     * Sends one message from the input dialog and closes the dialog. It holds the input view and
     * dialog it was created with.
     */
    private class SendMessageClickListener implements View.OnClickListener {

        private final EditText inputView;
        private final DialogFragment dialog;

        SendMessageClickListener(EditText inputView, DialogFragment dialog) {
            this.inputView = inputView;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The content is trimmed, so input of only spaces counts as empty and is ignored, and
            // the dialog stays open.
            String content = inputView.getText().toString().trim();
            if (TextUtils.isEmpty(content.trim())) {
                return;
            }
            // Up to 1000 characters are accepted. At 1001 a toast appears and the text stays in
            // the box.
            if (content.length() > 1000) {
                ToastUtils.show(activity, activity.getString(R.string.text_length_toast, 1000));
                return;
            }

            // The message is shown in chat before the server answers. The callbacks below then
            // mark that same item as sent or failed.
            final MessageItem item = buildMessageItem(content);
            chatView.notifyItem(item);
            //发送消息
            LiveImHelper.sendMessage(liveId, content, roomId, new LiveImHelper.SendMessageCallback(item) {
                @Override
                protected void onFailure(int code, String errorMessage) {
                    super.onFailure(code, errorMessage);
                    // A 403 sets forbidOpened, so the next showChatInput refuses non-professors
                    // with the same toast.
                    if (code == 403) {
                        ToastUtils.show(activity, activity.getString(R.string.notic_chat_msg_forbidden_opened2));
                        forbidOpened = true;
                    }
                    chatView.notifyItemSent(false, getItem());
                }

                @Override
                protected void onSuccessData(String msgId, JSONObject sendSuccessData) {
                    super.onSuccessData(msgId, sendSuccessData);
                    chatView.notifyItemSent(true, getItem());
                }

                @Override
                protected void onCodeHandled(int code, String errorMessage) {
                }

                @Override
                public void onTimeoutException() {
                    super.onTimeoutException();
                    // On timeout the item is flagged failed before the chat is notified, so it is
                    // shown as not sent.
                    getItem().setSendFailed(true);
                    chatView.notifyItemSent(false, getItem());
                }
            });


            // The input is cleared and closed right after the send is started, without waiting for
            // the result.
            inputView.setText("");
            KeyboardUtils.hideKeyboardFor(activity, inputView);
            dialog.dismiss();
        }

    }

    /**
     * Builds the local echo of an outgoing message from the current account and the live details.
     */
    private MessageItem buildMessageItem(String content) {
        MessageItem item = new MessageItem(content, false, AccountUtil.getCurrentUser2().getName(), liveDetail.getUser().getId() == AccountUtil.getUserId());
        item.setHeadUrl(AccountUtil.getCurrentUser2().getAvatar());
        item.setLiveId(liveId);
        item.setSid(AccountUtil.getCurrentUser2().getId());
        item.setUserType(AccountUtil.getCurrentUser2().getType());
        item.getParams().setHospital(AccountUtil.getCurrentUser2().getHospital());
        item.getParams().setProfessor(liveDetail.isProfessor());
        item.getParams().setDj(liveDetail.getUser().getId() == AccountUtil.getUserId());
        // The local id is the negative of the current time in milliseconds; a clock of 5000 ms
        // gives -5000.
        item.setMid(-1L * System.currentTimeMillis());
        // Professor is checked first, so a user who is both professor and DJ gets type 2; a DJ
        // gets 1 and everyone else 0.
        if (liveDetail.isProfessor()) {
            item.getParams().setType(2);
        } else if (liveDetail.isDj()) {
            item.getParams().setType(1);
        } else {
            item.getParams().setType(0);
        }
        return item;
    }

    /**
     * Drops the 403 flag only when neither the chat-forbid flag nor the ban flag is set; otherwise
     * input stays blocked.
     */
    void resetForbidFlag() {
        if (!isMsgBanned && !isChatForbidden) {
            forbidOpened = false;
        }
    }

    /**
     * Shows or hides the chat layer laid over the stage; the room screens hide it while the video
     * fills the screen.
     */
    void setOverlayVisible(boolean visible) {
        // Does nothing when the layout has no chat container. INVISIBLE keeps the container's
        // space in the layout.
        View container = activity.findViewById(R.id.m_fl_container);
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Leaves the room, then clears the view so late callbacks are dropped. It then removes the
     * permission listener and shuts down Pomelo.
     */
    public void release() {
        roomManager.leaveRoom();
        liveRoomView = null;
        MilalioApp.getApplication().getUserPermissionManager()
                .removeListener(permissionListener);
        PomeloManager.getInstance().disPomelo();
    }

    /**
     * Runs its body only once, while chatFragment is null, and only if the layout has the chat
     * container. Otherwise chatFragment and chatView stay null.
     */
    void initialize() {
        if (activity.findViewById(R.id.m_fl_container) != null && chatFragment == null) {
            chatFragment = new LiveChatRoomFragmentNew();
            // The fragment receives the live id under the key "BUNDLE_ID".
            chatFragment.setArguments(new BundleHelper().putInt("BUNDLE_ID", liveId).getBundle());
            // commit() schedules the add, so the fragment's view is not created yet when this
            // method returns.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.m_fl_container, chatFragment).commit();
            chatView = new LiveChatPresenter(chatFragment);
            // The same LiveChatPresenter is shared by the room manager and the fragment, so both
            // feed one chat list.
            roomManager.setChatPresenter(chatView);
            chatFragment.setMessageSender(chatView);
        }
    }

    /**
     * Counts each tap and reports the running total once more than five seconds have passed since
     * the last report. Example: a tap 2 s after construction keeps the count at 1; a tap at 6 s
     * reports 2 and resets. Taps left at the end go out only with the next tap after the window.
     */
    void laud() {
        pendingCount++;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastSendTime) > 5 * 1000) {
            //report
            roomManager.reportCount(pendingCount);
            pendingCount = 0;
            lastSendTime = currentTime;
        }
        if (!hasShownLaunchTip) {
            hasShownLaunchTip = true;
            chatView.notifyText(activity.getString(R.string.me_has_lau));
        }
    }

    /**
     * Does nothing for the current user's own card. The dialog is told whether the viewer is the
     * host.
     */
    void showUserCard(LiveUserEntity userEntity, final LiveUserListView view) {
        if (userEntity.getId() == AccountUtil.getUserId()) { //no card for self
            return;
        }
        LiveUserCardDialogFragment dialog = new LiveUserCardDialogFragment();
        dialog.setInterviewController(roomManager);
        dialog.setTalkForbidListener(view.forbidTalkListener);
        dialog.setArguments(new BundleHelper().putParcelable(LiveUserEntity.class.getName(), userEntity)
                .putBoolean("isLiver", liveDetail.getUser().getId() == AccountUtil.getUserId()).getBundle());
        dialog.show(activity.getSupportFragmentManager(), "userCard");
    }

    /**
     * Dims the chat while the more panel is open and remembers that state in isMsgMuted.
     */
    LiveBottomActionView.MoreViewListener muteListener = new LiveBottomActionView.MoreViewListener() {

        @Override
        public void onMoreToggled(boolean opened) {
            isMsgMuted = opened;
            if (chatFragment != null) {
                chatFragment.setFragmentDimmed(opened);
            }
        }


    };

    /**
     * The activity parameter is used for the toasts and navigation in this listener instead of the
     * field.
     */
    View.OnClickListener createActionClickListener(final FragmentActivity activity, final LiveBottomActionView actionView) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View sender) {
                // Clicks are ignored when liveDetail is missing, the click is too fast, or there
                // is no network.
                if (liveDetail == null || ClickUtils.isFastClick()) {
                    return;
                }
                if (!NetworkUtils.isConnected(MilalioApp.getApplication())) {
                    ToastUtils.show(activity, R.string.network_not_connected_tips);
                    return;
                }
                actionView.getmIvMore().performClick();
                // Each action view must carry a SudokuEntity as its tag; its type chooses the
                // branch.
                final SudokuEntity tag = (SudokuEntity) sender.getTag();
                switch (tag.getType()) {
                    case 1:
                    case 2:
                    case 3:
                        shareHelper.handleSudoku(tag);
                        break;
                    case 103://禁言

                        // Flips the current state: a checked tag sends false (lift the forbid),
                        // and an unchecked tag sends true.
                        final boolean finalOpen = tag.isChecked() ? false : true;
                        roomManager.setMsgForbidden(finalOpen, new LiveImHelper.ResponseCallback() {
                            @Override
                            protected void onSuccess(String msg) {
                                chatView.notifyText(activity.getString(finalOpen ? R.string.notic_chat_msg_forbidden_opened : R.string.notic_chat_msg_forbidden_closed));
                            }

                            @Override
                            protected void onFailure(int code, String errorResponse) {
                                ToastUtils.show(activity, activity.getString(R.string.notice_op_failed));
                                Logger.i("LiverPresenter", "forbidMsg", "save sync LiveState, isForbidMsg = " + finalOpen);
                            }
                        });
                        // The label and checked state change right away, before the server
                        // replies; a failure only shows a toast. Example: an unchecked tag becomes
                        // checked with the close-forbid label.
                        if (!finalOpen) {
                            tag.setName(activity.getString(R.string.open_forbid));
                        } else {
                            tag.setName(activity.getString(R.string.close_forbid));
                        }
                        tag.setChecked(finalOpen);
                        liveRoomView.onLiveStop();
                        break;

                    case 104://举报
                        // user type 1 has to log in first
                        if (MilalioApp.getApplication().getUserPermissionManager().getUserType() == 1) {
                            ActivityNavigator.startActivity(activity, LoginActivity.class);
                        } else {
                            // Only a tag that is not yet checked opens the report screen. Request
                            // code 111 matches the check in onActivityResult.
                            if (!tag.isChecked()) {
                                pendingReportTag = tag;
                                ActivityNavigator.jumpToReportMessageActivity(activity, ReportApi.ReportType.REPORT_TYPE_LIVE, liveDetail.getUser().getId(), liveId, 111);
                            }
                        }
                        break;
                    case 102://添加照片，ppt
                        // The picker allows up to 50 PPT images in total. With 12 already
                        // attached, it offers 38. Request code 13 marks the result.
                        int childTopNum = liveDetail.getPptList().size();
                        int maxNum = 50;
                        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                        intent.setPhotoCount(maxNum - childTopNum);
                        activity.startActivityForResult(intent, 13);
                        skipPauseResume = true;
                        break;
                    case 101://帮助说明
                        // Opens the live's web page with the intro tab title.
                        ActivityNavigator.startWebActivity(activity, activity.getString(R.string.video_details_tab_intro), liveDetail.getWebUrl());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result with data for the report screen's request code 111 with a
        // saved tag; the returned flag sets the checked state, while the name becomes "reported"
        // either way.
        if (requestCode == 111 && pendingReportTag != null && resultCode == Activity.RESULT_OK && data != null) {
            pendingReportTag.setChecked(data.getBooleanExtra("BUNDLE_DATA", false));
            pendingReportTag.setName(activity.getString(R.string.reported));
            liveRoomView.onLiveStop();
        }
    }

}
