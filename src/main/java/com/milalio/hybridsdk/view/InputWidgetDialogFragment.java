/*
 * Shows a full-width, bottom-anchored input dialog configured by a HybridParamShowKeyboard, and
 * returns the entered text and any uploaded photos to the hybrid page. The parameter goes in
 * through newInstance and is read back in onCreate. onCreateView builds the widget, and setupViews
 * applies the parameter to it. The resume and pause callbacks show and hide the soft keyboard, and
 * the typed text survives state saving. On send, non-blank text is posted through
 * HybridParamShowKeyboard.postCallback, either at once or after the selected photos upload, and
 * the dialog dismisses without waiting for the upload.
 */
package com.milalio.hybridsdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.milalio.hybridsdk.param.HybridParamShowKeyboard;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;
import com.milalio.hybridsdk.widget.InputWidget;
import com.qpdstudio.logger.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.photo.PhotoPickerAdapter;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.KeyboardUtils;

/**
 * Desc: 输入弹窗
 */

public class InputWidgetDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * DATA keys the parameter in the arguments and TEXT keys the typed text in saved state.
     */
    private static final String BUNDLE_KEY_DATA =  "DATA";
    private static final String BUNDLE_KEY_FILE_URLS =  "FILE_URLS";
    private static final String BUNDLE_KEY_TEXT =  "TEXT";

    private static final String TAG = InputWidgetDialogFragment.class.getSimpleName();
    private HybridParamShowKeyboard mParam;
    private InputWidget mContentView;
    private ScrollView mLayout;
    private EditText mEditText;
    /**
     * Flipped by taps on iv_ts, reset to false when sync timespace is unavailable, and passed with
     * every callback this dialog posts.
     */
    private boolean isPublishTS = false;

    /**
     * Created only when hasImg is 1, so onActivityResult and onClickSend treat null as "no image
     * support".
     */
    private PhotoPickerAdapter mImageAdapter;

    /**
     * Storing the parameter in the arguments bundle lets the system recreate the fragment with the
     * same parameter.
     */
    public static InputWidgetDialogFragment newInstance(HybridParamShowKeyboard param) {
        InputWidgetDialogFragment dialog = new InputWidgetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_DATA, param);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG,"onCreate savedInstanceState = %s", savedInstanceState == null ? "null" : savedInstanceState.toString());
        setStyle(STYLE_NO_TITLE, R.style.default_dialog_style);

        // Requires creation through newInstance, because getArguments() is dereferenced directly;
        // a missing parameter fails here rather than later in setupViews.
        mParam = getArguments().getParcelable(BUNDLE_KEY_DATA);
        if (mParam == null) {
            throw new NullPointerException(" Hybrid showKeyboard param == null !");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ScrollView and InputWidget are built once per fragment instance and reused when the
        // view is created again.
        if (mLayout == null) {
            mLayout = new ScrollView(inflater.getContext());
            mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.gravity = Gravity.BOTTOM;
            mContentView = new InputWidget(inflater.getContext());
            mLayout.addView(mContentView);
        }
        // This runs on every view creation, so the default comment is re-applied each time; saved
        // text then overwrites it in onViewStateRestored.
        setupViews(inflater.getContext());
        mEditText = mContentView.getEditText();

        // A view can have only one parent, so the reused layout is detached from its old container
        // before it is returned for attachment again.
        ViewGroup parent = (ViewGroup) mLayout.getParent();
        if (parent != null) {
            parent.removeView(mLayout);
        }
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.i(TAG,"onActivityCreated  savedInstanceState = %s", savedInstanceState == null ? "null" : savedInstanceState.toString());
        // getDialog() is null when the fragment is not shown as a dialog, and the window setup is
        // then skipped.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The transparent background lets the widget's own background show, and the width is
            // set to the full screen width with the window pinned to the bottom.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = dm.widthPixels;
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtil.i(TAG,"onViewStateRestored savedInstanceState = %s", savedInstanceState == null ? "null" : savedInstanceState.toString());
        // Runs after onCreateView, so saved text replaces the default comment that setupViews
        // wrote.
        if(savedInstanceState != null){
            mEditText.setText(savedInstanceState.getString(BUNDLE_KEY_TEXT));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.i(TAG,"onSaveInstanceState");
        // Relies on mEditText having been assigned in onCreateView.
        outState.putString(BUNDLE_KEY_TEXT,mEditText.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG,"onResume");
        // Focus is requested before the keyboard is shown, so it opens for this field; onPause
        // hides it again so it does not stay up after the dialog.
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        KeyboardUtils.showKeyboard(mEditText.getContext().getApplicationContext(),mEditText);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG,"onPause");
        KeyboardUtils.hideKeyboardFor(mEditText.getContext().getApplicationContext(),mEditText);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG,"onStop");
    }

    private void setupViews(final Context mContext) {
        // Only the value 1 enables image picking; any other value leaves the image list unset.
        final boolean hasImgEnabled =  mParam.getHasImg() == 1;
        mContentView.initContentView(hasImgEnabled);
        mContentView.setDefaultComment(mParam.getValue());
        mContentView.setEditViewHint(mParam.getTips());
        mContentView.setkeyBoardActionOptions(mParam.getType());
        mContentView.setSendButtonText(mParam.getBtnTxt());
        mContentView.setTextMaxLenght(mParam.getTextMax());
        mContentView.setSendButtonClickListener(this);
        mContentView.setIvTSClickListener(this);
        // A syncTimespace of 0 hides both the toggle and its hint; otherwise DateUtils decides
        // whether the toggle can be used.
        if (mParam.getSyncTimespace() ==0 ){
            mContentView.getIvTS().setVisibility(View.GONE);
            mContentView.getTvRepostHint().setVisibility(View.GONE);
        }else {
            if (DateUtils.isSyncTimespaceAvailable()) {
                mContentView.getIvTS().setEnabled(true);
                mContentView.getIvTS().setSelected(isPublishTS);
                mContentView.getTvRepostHint().setText(R.string.repost_hint_enable);
            } else {
                // Clearing the flag keeps a toggle that cannot be tapped from reporting true in
                // the callback.
                isPublishTS = false;
                mContentView.getIvTS().setEnabled(false);
                mContentView.getTvRepostHint().setText(R.string.repost_hint_disable);
            }
        }
        if (hasImgEnabled) {
            // The adapter caps the selection at mParam.getCount(), and onActivityResult below
            // forwards picker results to it.
            mImageAdapter = new PhotoPickerAdapter(mContext, null, mParam.getCount(), true);
            mImageAdapter.setFragment(this);
            mContentView.getImageRecyclerView().setAdapter(mImageAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        LogUtil.i(TAG, "onActivityResult requestcode =%d ", requestCode);
        if (mImageAdapter != null) {
            mImageAdapter.onActivityResult(requestCode, resultCode, i);
            // Scrolls to the last item so the newest photo is visible.
            mContentView.getImageRecyclerView().scrollToPosition(mImageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ts:
                // The view's selected state mirrors the flag, so the icon always shows what will
                // be sent.
                isPublishTS = !isPublishTS;
                v.setSelected(isPublishTS);
                break;
            case R.id.tv_send:
                onClickSend(v.getContext());
                break;
            default:
                break;
        }
    }

    private void onClickSend(Context mContext){
        final String content = mContentView.getEditText().getText().toString();
        // The trim check also rejects whitespace-only input: "   " shows the toast and keeps the
        // dialog open.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.notice_content_cannot_be_empty);
            return;
        }
        // The routing fields are copied into a separate object so the asynchronous handlers can
        // post after the dialog is gone.
        final HybridParamShowKeyboard.HybridParamShowKeyboardCallback callback = new HybridParamShowKeyboard.HybridParamShowKeyboardCallback();
        callback.id = mParam.id;
        callback.callback = mParam.callback;
        callback.tagname = mParam.tagname;

        try {
            // Without an adapter the list is null and the text-only branch runs.
            List list = mImageAdapter == null ? null : mImageAdapter.getSelectedPhotos();
            if (list != null && list.size() > 0) {
                // The loading state is switched on for the upload and cleared in both the success
                // and the error handler.
                HybridWebViewActivity.postLoadingEvent(mParam.id,true);
                // observeOn moves both consumers onto the main thread, where the loading event and
                // callback are posted.
                QiniuUploader.upload(new QiniuConfig()
                        .setEntities(list)
                        .setPublicFlag(mParam.getIsPublic() == 1 )
                        .setBucket(mParam.getBucket())
                        .setWaterText(mParam.getWaterText())).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<FileEntity>>() {
                            @Override
                            public void accept(ArrayList<FileEntity> fileEntities) throws Exception {
                                HybridWebViewActivity.postLoadingEvent(mParam.id,false);
                                // If the upload returns null or an empty list, the loading state
                                // is cleared but no callback is posted.
                                if (fileEntities != null && fileEntities.size() > 0) {
                                    List<Integer> fileIds = new ArrayList<>(fileEntities.size());
                                    List<String> fileUrls = new ArrayList<>(fileEntities.size());
                                    // Ids and URLs are filled in the same order, so index n of
                                    // each list describes the same file.
                                    for (FileEntity entity : fileEntities) {
                                        fileIds.add(entity.getFileId());
                                        fileUrls.add(entity.getFileUrl());
                                    }
                                    HybridParamShowKeyboard.postCallback(callback, content, fileIds, fileUrls, isPublishTS);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                HybridWebViewActivity.postLoadingEvent(mParam.id,false);
                                // The dialog is already closed, so the text still reaches the page, with no files.
                                HybridParamShowKeyboard.postCallback(callback, content, new ArrayList<Integer>(), new ArrayList<String>(), isPublishTS);
                            }
                        });
            } else {
                // With no photos selected, the text is posted at once with empty file lists.
                HybridParamShowKeyboard.postCallback(callback, content, new ArrayList<Integer>(), new ArrayList<String>(), isPublishTS);
            }
        } catch (Exception e) {
            // Exceptions thrown while setting up the upload are only printed, and the dialog still
            // dismisses below.
            e.printStackTrace();
        }
        // Dismissal does not wait for the upload; the handlers use only the captured content,
        // callback and mParam, not the views.
        dismiss();
    }
}
