/*
 * Shows a bottom panel where the user types a comment and may attach up to three photos, then
 * hands the result to other screens as an event instead of sending it to a server itself. Sending
 * runs through sendComment, which rejects blank text and opens a loading dialog, and then
 * submitComment. submitComment either posts the text alone or first uploads the selected photos
 * with QiniuUploader and then posts the text with the returned URLs and ids, serialized to JSON as
 * a PublishEntity. The upload subscription is kept in a field so onDestroy can dispose it, and
 * finish plays a slide-down animation before the activity actually closes.
 */
package net.milalio.milalio.businese.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.NetworkError;
import com.google.gson.Gson;
import com.heaven7.core.util.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.photo.PhotoPickerAdapter;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PublishEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DelayUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.LoadingDialogFragment;

public class PublishCommentH5Activity extends ToastActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.ll_content)
    LinearLayout mLl_content;
    @BindView(R.id.rv_head_icons)
    RecyclerView mRv_head_icons;
    @BindView(R.id.et_comment)
    EditText mEt_comment;
    private PhotoPickerAdapter mHeadIconAdapter;

    private ArrayList<FileEntity> mSelectedFiles = new ArrayList<>();
    /**
     * Limit passed to PhotoPickerAdapter, which owns the selection list; mSelectedFiles is handed
     * to it as the backing list.
     */
    private int mMaxHeadIcons = 3;

    private LoadingDialogFragment mLoadingDialog;
    /**
     * Set only when photos are uploaded; disposing it in onDestroy stops the upload callbacks from
     * touching views of a destroyed activity.
     */
    private Disposable mUploadDisposable;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_comment_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fades in while the content panel slides up from the bottom, so the two
        // animations play together.
        overridePendingTransition(R.anim.fade_in, 0);
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.activity_push_bottom_in_enter);
        mLl_content.startAnimation(slideUp);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initWindow();
        ClickUtils.showSoftInput(mEt_comment);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRv_head_icons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mEt_comment.setOnEditorActionListener(this);
        mHeadIconAdapter = new PhotoPickerAdapter(mContext, mSelectedFiles, mMaxHeadIcons, true);
        mRv_head_icons.setAdapter(mHeadIconAdapter);
    }

    @Override
    protected void onDestroy() {
        // Dispose before dismissing the dialog and calling super, so a late upload result cannot
        // call dismiss or finish on this activity.
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
            mUploadDisposable = null;
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @OnClick(R.id.fl_transparent)
    public void onClickEmpty(View v) {
        KeyboardUtils.hideKeyboardFor(mContext, mEt_comment);
        finish();
    }

    @OnClick(R.id.send_button)
    public void onClickSendButton(View v) {
        // Taps that ClickUtils.isFastClick flags are dropped, so a double tap does not open two
        // loading dialogs or send twice.
        if (!ClickUtils.isFastClick()) {
            sendComment();
        }
    }

    @Override
    public void finish() {
        // The slide-down starts first and the real finish runs 100 ms later; calling super.finish
        // at once would close the window before the panel visibly moves.
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.activity_push_bottom_out_exit);
        mLl_content.startAnimation(slideDown);
        DelayUtils.postDelayed(100L, new Runnable() {
            @Override
            public void run() {
                // Qualified super call from the Runnable, because a plain finish() here would run
                // this override again and loop.
                PublishCommentH5Activity.super.finish();
                overridePendingTransition(R.anim.fade_out, 0);
            }
        });
    }

    public void sendComment() {

        onEvent(TrackUtils.buildEvent("send"));

        // Only the raw text is checked here; submitComment reads the field again, so the text
        // posted is whatever the field holds at submit time.
        final String content = mEt_comment.getText().toString();


        // Whitespace-only input counts as empty: for "   ", trim() gives length 0, a toast is
        // shown, and no dialog opens.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            ToastUtils.showToast(this, R.string.notice_content_cannot_be_empty);
            return;
        }

        mLoadingDialog = LoadingDialogFragment.newInstance(getString(R.string.video_comment_add_loading));
        // The dialog's callbacks tie back into this flow: dismissing it posts
        // PUBLISH_COMMENT_FAILED and retrying runs submitComment again with the current text and
        // photos.
        mLoadingDialog.setCallback(new LoadingDialogFragment.LoadingCallback() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.PUBLISH_COMMENT_FAILED));
            }

            @Override
            public void onRetry() {
                submitComment();
            }

            @Override
            public void onSuccess(Object data) {
                Logger.i("Comment_PublishCommentActivity", "onClickSend: comment success, data = " + data);
            }
        });
        // The dialog is shown before submitting, so it exists when either submit path calls
        // dismiss on it.
        mLoadingDialog.show(getSupportFragmentManager(), "Comment_PublishCommentActivity_dialog");
        submitComment();
    }

    private void submitComment() {
        List<FileEntity> fileEntities = mHeadIconAdapter.getSelectedPhotos();
        // No photos means no upload: the text alone is wrapped in a PublishEntity, posted as JSON
        // through EventBusUtils.postSticky, and the screen closes.
        if (fileEntities == null || fileEntities.isEmpty()) {
            PublishEntity publishEntity = new PublishEntity();
            publishEntity.text = mEt_comment.getText().toString();
            EventBusUtils.postSticky(EventMsg.ACTION_MED_COMMENT,new Gson().toJson(publishEntity));
            mLoadingDialog.dismiss();
            finish();
            KeyboardUtils.hideKeyboardFor(mContext, mEt_comment);
            return;
        }
        // Uploads every selected file to the bucket named "help"; the success consumer receives
        // the uploaded entities, and the error consumer runs if the upload fails.
        mUploadDisposable = QiniuUploader.upload(new QiniuConfig().setBucket("help")
                .setEntities(fileEntities))
                .subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> fileEntities) throws Exception {
                        ArrayList<String> urls=new ArrayList<>();
                        ArrayList<Integer> ids=new ArrayList<>();
                        // Both lists are filled in the same loop, so index i in urls and ids
                        // describes the same uploaded file.
                        for (FileEntity fileEntity : fileEntities) {
                            urls.add(fileEntity.getFileUrl());
                            ids.add(fileEntity.getFileId());
                        }
                        PublishEntity publishEntity = new PublishEntity();
                        publishEntity.text = mEt_comment.getText().toString();
                        publishEntity.ids = ids.toArray(new Integer[ids.size()]);
                        publishEntity.urls = urls.toArray(new String[urls.size()]);
                        EventBusUtils.postSticky(EventMsg.ACTION_MED_COMMENT,new Gson().toJson(publishEntity));
                        mLoadingDialog.dismiss();
                        finish();
                        KeyboardUtils.hideKeyboardFor(mContext, mEt_comment);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Any upload failure is reported as a generic NetworkError, whatever the
                        // real cause, and UPLOAD_FAILED is also posted with a message for other
                        // subscribers.
                        ErrorHandler.showNetworkError(new NetworkError());

                        EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED,
                                mContext.getResources().getString(R.string.live_create_failed_by_uploading_index)));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the photo picker are forwarded to the adapter, then the list scrolls to its
        // last item so the newest picks are visible.
        mHeadIconAdapter.onActivityResult(requestCode, resultCode, data);
        mRv_head_icons.scrollToPosition(mHeadIconAdapter.getItemCount() - 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Either the keyboard's Send action or an Enter key event triggers sending.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A null event means an IME action with no key event, so it sends at once. A key event
            // arrives as a down and then an up, and sending only on ACTION_UP gives one send per
            // press. Both halves are still reported as handled.
            if (event == null) {
                sendComment();
            } else {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_UP:
                        sendComment();
                        break;
                }
            }
            handled = true;
        }
        return handled;
    }
}
