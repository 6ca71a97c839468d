/*
 * Runs the screen for composing a live-stream preview from a parameter object passed in through
 * the intent: restored text and photos, a start time and an end time. Pressing the navigation
 * bar's right button checks the chosen times, writes the form into that parameter object, starts
 * the upload service and shows a loading dialog. The dialog's success callback keeps the returned
 * live detail, and may route through sharing first, before opening the preview page. The live
 * detail also drives onResume and the result sent back on leaving, where the edited parameters
 * return together with a flag telling the caller whether publishing finished.
 */
package net.milalio.milalio.businese.media.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heaven7.core.util.BundleHelper;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.photo.PhotoPickerAdapter;
import net.milalio.milalio.businese.media.live.view.LiveTimePikerView;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.PageListener;
import net.milalio.milalio.entity.CreateLiveParamEntity;
import net.milalio.milalio.entity.DateObject;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TopicRecordUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.SelectLiveTimeView;
import net.milalio.milalio.widget.LoadingDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.ObserverScrollView;

public class LiveAddForeShowActivity extends BaseActivity2 {

    private CreateLiveParamEntity liveParam;
    /**
     * Team id forwarded to every upload; 0 when the intent carries no value.
     */
    private int teamId;

    @BindView(R.id.m_et_content)
    EditText mEtContent;
    @BindView(R.id.m_rcy_pics)
    RecyclerView mRcyPics;
    @BindView(R.id.m_lpv_start_time)
    LiveTimePikerView mLpvStartTime;
    @BindView(R.id.m_lpv_end_time)
    LiveTimePikerView mLpvEndTime;
    @BindView(R.id.scroll_view)
    ObserverScrollView mScrollView;
    /**
     * Photo limit passed to the adapter and checked in restoreContent to hide the add button.
     */
    private static int maxPicCount = 9;

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("add/live/create-preview");
    }

    private PhotoPickerAdapter picAdapter;
    private ArrayList<FileEntity> picList = new ArrayList<>();

    private LiveDetailEntity liveDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveParam = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        teamId = getIntent().getIntExtra("BUNDLE_TEAM_ID", 0);
        setContentView(R.layout.activity_create_liveforeshow);
        ButterKnife.bind(this);

        // initViews must run before restoreContent, because restoreContent uses picAdapter, which
        // is only created there.
        initViews();

        restoreContent();

        onJump(getPageName());
    }

    private void restoreContent() {
        if (!TextUtils.isEmpty(liveParam.getContent()))
            mEtContent.setText(liveParam.getContent());
        // Copies saved photos into picList, the same list handed to the adapter in initViews. The
        // add button hides only when exactly maxPicCount are restored: 9 photos hide it, 8 keep
        // it.
        if (!liveParam.getContentFileList().isEmpty()) {
            picList.addAll(liveParam.getContentFileList());
            if (maxPicCount == picList.size())
                picAdapter.setAddButtonHidden(true);
            else
                picAdapter.setAddButtonHidden(false);
        }
    }

    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyPics.setLayoutManager(mLayoutManager);
        picAdapter = new PhotoPickerAdapter(mContext, picList, maxPicCount);
        mRcyPics.setAdapter(picAdapter);

        mLpvStartTime.setLableString(getString(R.string.create_live_start_time));
        mLpvEndTime.setEndTime(true);
        mLpvEndTime.setLableString(getString(R.string.create_live_end_time));
        // Both pickers start from DateObject.getStartTime(); the end picker gets a separate value
        // moved one hour later.
        mLpvStartTime.setCurentDate(DateObject.getStartTime());
        mLpvStartTime.setTimeDesc(DateObject.getStartTime());
        DateObject endTime = DateObject.getStartTime();
        endTime.addHour();
        mLpvEndTime.setCurentDate(endTime);

        /**
         * 默认选择当前时间一小时范围内。如果用户修改起始时间，那么默认同步修改结束时间
         */
        mLpvStartTime.setOnWheelStatusChangeListner(new SelectLiveTimeView.OnWheelStatusChangeListner() {
            @Override
            public void onWheelChange(View view, DateObject time, long dateTime) {
                // Once the user has touched the end picker, start changes no longer move it. Note
                // that addHour is applied to the time object the callback receives.
                if (!mLpvEndTime.isClicked()) {
                    time.addHour();
                    mLpvEndTime.setCurentDate(time);
                }
            }
        });
        // 为解决scrollview嵌套SelectLiveTimeview的滚动问题
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the scroll view lets the pickers' parents intercept again,
                // undoing any earlier disallow request, and returning false keeps the scroll
                // view's own touch handling.
                mLpvStartTime.getParent().requestDisallowInterceptTouchEvent(false);
                mLpvEndTime.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo picker results go to the adapter, and the list then scrolls to its last item so a
        // newly added photo is in view.
        picAdapter.onActivityResult(requestCode, resultCode, data);
        mRcyPics.scrollToPosition(picAdapter.getItemCount() - 1);
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.create_live);
        navigationBar.setRightText(R.string.select_create_chat);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current time in seconds, compared with the pickers' getTime values. With now at
                // 1000, a start of 900 is rejected. A start of 1200 with an end of 1100 is
                // rejected, while an end of 0 counts as unset and skips the end check.
                final long curDataTime = System.currentTimeMillis() / 1000;
                if (curDataTime > mLpvStartTime.getTime()) {
                    ToastUtils.show(mContext, R.string.live_time_error4);
                } else if (mLpvEndTime.getTime() != 0 && mLpvEndTime.getTime() < mLpvStartTime.getTime())
                    ToastUtils.show(mContext, R.string.live_time_error1);
                else {
                    publishLive();
                }
            }
        });

    }

    /**
     * 直播发布
     */
    private void publishLive() {
        // The adapter's selection, not picList, is what gets uploaded.
        liveParam.setContentFileList(picAdapter.getSelectedPhotos());
        liveParam.setStartTime(mLpvStartTime.getTime());
        liveParam.setEndTime(mLpvEndTime.getTime());
        String content = mEtContent.getText().toString().trim();
        // Blank text leaves any earlier content in liveParam unchanged.
        if (!TextUtils.isEmpty(content))
            liveParam.setContent(content);

        liveParam.setForeShow(true);


        // Uploading runs in a service; its outcome reaches this screen only through the dialog
        // callback.
        LiveShareUtils.startUploadService(mContext, liveParam, teamId);
        showPublishDialog().show(getSupportFragmentManager(), "post_publish_ing");
    }

    /**
     * 创建LoadingDialog
     */
    private DialogFragment showPublishDialog() {
        final LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(getString(R.string.publish_ing));
        dialog.setCallback(new LoadingDialogFragment.LoadingCallback() {
            @Override
            public void onCancel() {
                //处理用户点击"取消"
                dialog.dismiss();
            }

            @Override
            public void onRetry() {
                //处理用户点击"重试"
                LiveShareUtils.startUploadService(mContext, liveParam, teamId);
            }

            @Override
            public void onSuccess(Object entity) {
                //直播发布成功
                liveDetail = (LiveDetailEntity) entity;
                // Radio id 0 means no share target, so the preview page opens at once. For any
                // other id, sharing is started, and the page only opens here when sharing reports
                // "onError"; otherwise onResume opens it once this screen comes back to the front.
                if (liveParam.getCheckedRadioButtonId() == 0) {
                    jumpToForeShow();
                } else {
                    LiveShareUtils.shareLive(mContext, liveDetail, liveParam.getCheckedRadioButtonId(),
                            new PageListener() {
                                @Override
                                public void onPageLeave(String pageName) {
                                    if (pageName.equals("onError")) {
                                        jumpToForeShow();
                                    }
                                }
                            });
                }


                // Topic records and converted-file cleanup run after the navigation step, even
                // when jumpToForeShow has already left the screen.
                TopicRecordUtils.mergeSelectRecord(liveParam.getTopicList());

                //删除临时创建的转码文件
                LiveShareUtils.deleteConvertFile(mContext, liveParam);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private void jumpToForeShow() {
        ActivityNavigator.startActivity(mContext, LiveForeShowActivity.class, new BundleHelper().
                putParcelable("BUNDLE_DATA", liveDetail).getBundle());
        // Leaving through onBackPressed sends the result back to the caller with dismiss set,
        // since liveDetail is already set.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return from a share page after a successful publish.
        if (null != liveDetail) {
            jumpToForeShow();
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the untrimmed text and picList, rather than the adapter selection, so the caller
        // can reopen the form with the same draft.
        liveParam.setContent(mEtContent.getText().toString());
        liveParam.setContentFileList(picList);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_DATA", liveParam);
        // True only after a successful publish, telling the caller whether to close as well.
        intent.putExtra("dismiss", null != liveDetail);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
