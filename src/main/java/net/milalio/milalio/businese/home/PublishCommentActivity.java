/*
 * Shows an animated panel for writing a comment, or a reply when reply details arrive in the
 * intent, with optional photos and a repost toggle. readIntentExtras chooses between reply and
 * comment info, restores any draft kept for the same main id and sets up the photo adapter. The
 * send button and the keyboard's send action both lead to sendComment, which shows a loading
 * dialog and publishes through submitComment and CommentManager. On success the page posts count
 * and success events, marks itself sent and finishes. An unsent page saves its text and photos as
 * the single static draft when destroyed.
 */
package net.milalio.milalio.businese.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.heaven7.core.util.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.photo.PhotoPickerAdapter;
import net.milalio.milalio.businese.home.extra.CommentManager;
import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.common.ViewImageLoader;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DelayUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.LoadingDialogFragment;

/**
 * Description : page for writing and sending a comment or a reply, with optional photos.
 */
public class PublishCommentActivity extends ToastActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.ll_content)
    LinearLayout mLl_content;
    @BindView(R.id.rv_head_icons)
    RecyclerView mRv_head_icons;
    @BindView(R.id.et_comment)
    EditText mEt_comment;
    @BindView(R.id.iv_ts)
    ImageView mIv_TS;
    @BindView(R.id.tv_repost_hint)
    TextView mTv_repost;

    private String lastPage;
    /**
     * Static, so a draft outlives the page. It never holds more than one entry, because it is
     * cleared before each put, and it is keyed by the target's main id (-1 when there is neither
     * reply nor comment info).
     */
    private static HashMap<Integer, Draft> drafts = new HashMap<>();
    /**
     * Set when the intent carries reply details; commentInfo is only read when this is null, so
     * the reply path takes precedence everywhere.
     */
    private CommentManager.ReplyInfo replyInfo;
    private CommentManager.CommentInfo<CommentManager.CommentInfo> commentInfo;
    private final CommentManager commentManager = new CommentManager();
    private LoadingDialogFragment loadingDialog;
    // add photo
    private final ViewImageLoader inputHelper = new ViewImageLoader();
    private PhotoPickerAdapter headIconAdapter;
    private ArrayList<FileEntity> files = new ArrayList<>();
    /**
     * Comment type passed to CommentManager and to the count-change event; the "type" extra
     * overrides it with the same default.
     */
    private int commentType = 256;
    /**
     * Maximum photos the picker adapter allows, from the "MAX_COUNT" extra.
     */
    private int maxCount = 3;
    private boolean havePhoto = true;         // whether the photo picker is shown
    /**
     * Set only after a successful publish; onDestroy then clears the drafts instead of saving one.
     */
    private boolean sent;
    private Parcelable detailData = null;
    private String replyName;
    private String replyContent;
    private int targetId;
    /**
     * Starts off and is forced off when reposting is not allowed; onClickTS flips it and
     * submitComment sends it as the flag.
     */
    private boolean repostEnabled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, 0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_push_bottom_in_enter);
        // The panel slides in with its own animation while the window transition fades in.
        mLl_content.startAnimation(animation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupWindow();
        ClickUtils.setupInput(mEt_comment);
        // Paired with unregister2 in onDestroy.
        commentManager.register2();
        readIntentExtras();
        mRv_head_icons.setLayoutManager(new LinearLayoutManager(PublishCommentActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mEt_comment.setOnEditorActionListener(this);

        // When reposting is not allowed the toggle is disabled and repostEnabled stays false; a
        // disabled view receives no clicks, so onClickTS cannot turn it on.
        if (DateUtils.isRepostAllowed()) {
            mIv_TS.setEnabled(true);
            mIv_TS.setSelected(repostEnabled);
            mTv_repost.setText(R.string.repost_hint_enable);
        } else {
            repostEnabled = false;
            mIv_TS.setEnabled(false);
            mTv_repost.setText(R.string.repost_hint_disable);
        }
    }

    @Override
    protected void onDestroy() {
        commentManager.unregister2();
        inputHelper.cancelAll();
        // A sent page discards every draft; an unsent one replaces any older draft with its
        // current text and selected photos.
        if (sent) {
            drafts.clear();
        } else {
            // keep the unsent text and photos for the same target
            Draft draft = new Draft();
            draft.files = headIconAdapter.getSelectedPhotos();
            draft.text = mEt_comment.getText().toString();
            drafts.clear();
            drafts.put(replyInfo != null ? replyInfo.mainId : (commentInfo != null ? commentInfo.mainId : -1), draft);
        }
        super.onDestroy();
    }

    private void readIntentExtras(){

        if(getIntent()!=null){
            lastPage = getIntent().getStringExtra("KEY_LAST_PAGE");
            String hint = getIntent().getStringExtra("hint");
            if(!TextUtils.isEmpty(hint)){
                mEt_comment.setHint(hint);
            }
            targetId = getIntent().getIntExtra("target_id",0);
            replyInfo = CommentManager.createReplyInfo(getIntent());
            if (replyInfo == null) {
                commentInfo = CommentManager.createCommentInfo(getIntent());
            }
            maxCount = getIntent().getIntExtra("MAX_COUNT", 3);
            commentType = getIntent().getIntExtra("type", 256);
            // Only a draft saved under this same main id is restored; a draft for any other target
            // is dropped.
            int mainId = (replyInfo != null ? replyInfo.mainId : (commentInfo != null ? commentInfo.mainId : -1));
            if (!drafts.containsKey(mainId)) {
                drafts.clear();
            } else {
                Draft draft = drafts.get(replyInfo != null ? replyInfo.mainId : (commentInfo != null ? commentInfo.mainId : -1));
                if (draft == null) {
                    return;
                }
                if (!TextUtils.isEmpty(draft.text)) {
                    mEt_comment.setText(draft.text);
                    // Puts the cursor at the end of the restored text.
                    mEt_comment.setSelection(draft.text.length());
                }
                // The draft's photo list becomes the adapter's backing list below.
                files = draft.files;
            }
            headIconAdapter = new PhotoPickerAdapter(mContext, files, maxCount, true);
            mRv_head_icons.setAdapter(headIconAdapter);
             havePhoto = getIntent().getBooleanExtra("have_photo",true);
            if(havePhoto){
                mRv_head_icons.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE hides the photo row but keeps its space in the layout.
                mRv_head_icons.setVisibility(View.INVISIBLE);
            }
            detailData = getIntent().getParcelableExtra("detail_data");
            replyName = getIntent().getStringExtra("reply_name");
            replyContent = getIntent().getStringExtra("reply_content");
        }
    }

    @OnClick(R.id.fl_transparent)
    public void onClickEmpty(View view) {
        KeyboardUtils.hideKeyboard(this);
        // Tapping outside the panel closes the page; onDestroy then keeps the unsent text as a
        // draft.
        finish();
    }

    @OnClick(R.id.tv_send)
    public void onClickSendButton(View view) {
        // Rapid repeat taps are filtered out by ClickUtils.isFastClick.
        if (!ClickUtils.isFastClick()) {
            sendComment();
        }
    }

    @OnClick(R.id.iv_ts)
    public void onClickTS(View view) {
        repostEnabled = !repostEnabled;
        view.setSelected(repostEnabled);
    }

    @Override
    public void finish() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_push_bottom_out_exit);
        mLl_content.startAnimation(animation);
        // Every finish, including the one after a successful send, first plays the exit animation
        // and ends the activity only 100 ms later, with a fade-out transition.
        DelayUtils.runDelayed(100, new Runnable() {
            @Override
            public void run() {
                PublishCommentActivity.super.finish();
                overridePendingTransition(R.anim.fade_out, 0);
            }
        });
    }

    private static class Draft {
        String text;
        ArrayList<FileEntity> files = new ArrayList<>();
    }

    public void sendComment() {
        onEvent(TrackUtils.buildEventKey("send"));
        final String content = mEt_comment.getText().toString();
        // Blank or whitespace-only text is rejected before the target check.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            ToastUtils.show(PublishCommentActivity.this, R.string.notice_content_cannot_be_empty);
            return;
        }
        // The selected photos and the text are captured in final locals for use by the dialog
        // callback.
        final List<FileEntity> files = headIconAdapter.getSelectedPhotos();
        if (replyInfo == null && commentInfo == null) {
            Logger.e("Comment_PublishCommentActivity", "onClickSend", "no info of comment( CommentInfo/ReplyInfo  ) can be send");
            return;
        }
        final LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(getString(R.string.video_comment_add_loading));
        // onStart calls submitComment with the same captured text and photos; onSuccess and
        // onCancel close out the send.
        dialog.setCallback(new LoadingDialogFragment.LoadingCallback() {
            @Override
            public void onStart() {
                submitComment(content, files);
            }

            @Override
            public void onSuccess(Object data) {
                Logger.i("Comment_PublishCommentActivity", "onClickSend: comment success, data = " + data);
                mEt_comment.setText("");
                // Raises the comment count by 1 for this type and main id.
                CountChangeManager.postCountChange(EventMsg.CHANGE_COMMENT_COUNT,
                        new CountChangeManager.CountEvent(
                                commentType,
                                replyInfo != null ? replyInfo.mainId : (commentInfo != null ? commentInfo.mainId : -1),
                                1));
                dialog.dismiss();
                // Listeners receive the success together with the intent's target_id, 0 when that
                // extra is absent.
                EventBus.getDefault().post(new EventMsg(EventMsg.PUBLISH_COMMENT_SUCCESS, null, targetId));
                // sent must be true before finish, so the later onDestroy clears the drafts rather
                // than saving what was just sent.
                sent = true;
                finish();
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog aborts the request in CommentManager and posts a failure
                // event; the page stays open.
                commentManager.cancelRequest();
                EventBus.getDefault().post(new EventMsg(EventMsg.PUBLISH_COMMENT_FAILED));
            }
        });
        dialog.show(getSupportFragmentManager(), "Comment_PublishCommentActivity_dialog");
        loadingDialog = dialog;
        submitComment(content, files);
    }

    private void submitComment(String content, List<FileEntity> files) {
        // A comment goes out with commentInfo, while a reply also carries the replied-to user's
        // name and content. Both attach the text, photos, repost flag and the detail_data
        // parcelable, and pass no listener.
        if (replyInfo == null) {
            commentManager.publishComment(commentType,
                    PublishCommentActivity.this,
                    commentInfo
                            .withContent(content)
                            .withFiles(files)
                            .withFlag(repostEnabled)
                            .withExtra(detailData),null);
        } else {
            commentManager.publishReply(commentType,
                    PublishCommentActivity.this,
                    replyInfo
                            .withContent(content)
                            .withFiles(files)
                            .withFlag(repostEnabled)
                            .withExtra(detailData)
                            .withTargetUserName(replyName)
                            .withTargetContent(replyContent),null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks time under the page name passed in as KEY_LAST_PAGE.
        TrackManager.getInstance().onResumePage(lastPage);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackManager.getInstance().onPausePage(lastPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the photo adapter; the row then scrolls to its last item so
        // a newly added photo is in view.
        headIconAdapter.onActivityResult(requestCode, resultCode, data);
        // scroll to the last item
        mRv_head_icons.scrollToPosition(headIconAdapter.getItemCount() - 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Enter from a hardware key arrives as IME_NULL with a key event, and the soft keyboard's
        // send button as IME_ACTION_SEND; both count as a send.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
        } else if (actionId == EditorInfo.IME_ACTION_SEND) {
            handled = true;
        }
        if (handled && !ClickUtils.isFastClick()) {
            // A one-item stream switches to the main thread and calls sendComment; rapid repeats
            // are screened by isFastClick just above.
            Observable.just("").throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            sendComment();
                        }
                    })
                    .subscribe();
        }
        // Returning true consumes the action, so the editor does not also handle Enter.
        return handled;
    }
}
