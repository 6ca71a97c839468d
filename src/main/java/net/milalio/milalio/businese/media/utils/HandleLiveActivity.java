/*
 * An entry activity that takes a live id from a URI's liveid query parameter or from intent
 * extras. It fetches the live's detail, opens one of four screens depending on the live status and
 * on whether the current user is the host, then finishes itself. With the isAdd extra it shows the
 * add-live dialog instead and does not finish. A loading dialog covers the detail request, and
 * failures show an error and close the page.
 */
package net.milalio.milalio.businese.media.utils;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.heaven7.core.util.BundleHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.LiveForeShowActivity;
import net.milalio.milalio.businese.media.live.LiveRequestImpl;
import net.milalio.milalio.businese.media.live.LiverDetailActivity;
import net.milalio.milalio.businese.media.live.WatcherDetailActivity;
import net.milalio.milalio.businese.media.live.view.LiveAddDialogFragment;
import net.milalio.milalio.businese.media.liveplayback.ui.LiveReplayDetailActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 通过url或intent参数呼起时处理实时状态的分发显示页面
 */

public class HandleLiveActivity extends BaseActivity {

    /**
     * Both fields are read only from the extras of a launch without a URI.
     */
    boolean isAdd = false;
    String extraData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int liveId = 0, from = 0;
        Uri uri = getIntent().getData();
        // Without a URI, the extras must exist. With a URI, a missing or non-numeric liveid closes
        // the page. from stays 0 on a URI launch.
        if (uri == null) {
            liveId = getIntent().getExtras().getInt("BUNDLE_ID");
            from = getIntent().getExtras().getInt("from");
            isAdd = getIntent().getExtras().getBoolean("isAdd", false);
            extraData = getIntent().getExtras().getString("extra");
        } else {
            try {
                liveId = Integer.parseInt(uri.getQueryParameter("liveid"));
            } catch (NumberFormatException e) {
                finish();
                return;
            }
        }
        // The add dialog receives the extra string only when it is non-empty, and the track path
        // is set to the add-live path.
        if(isAdd){
            LiveAddDialogFragment addLiveDialog = new LiveAddDialogFragment();
            if(!TextUtils.isEmpty(extraData)){
                addLiveDialog.setArguments(new BundleHelper().putString("extra", extraData).getBundle());
            }
            if (!addLiveDialog.isAdded())
                addLiveDialog.show(getSupportFragmentManager(), "add");
            setFrom(TrackUtils.getTrackPath("add/live"));
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            loadLiveDetail(liveId, from);
        } else {
            ToastUtils.showToast(mContext, getString(R.string.network_not_connected_tips));
            finish();
        }

    }

    /**
     * from is copied into the entity before dispatch, so the target screen receives it inside the
     * parcel.
     */
    public void loadLiveDetail(final int liveId, final int from) {
        DialogUtils.getInstance().showLoading(mContext.getSupportFragmentManager());
        new LiveRequestImpl().fetchLiveDetail(liveId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((BaseEntity) response);
            }

            private void handleResult(BaseEntity response) {
                if (response.isSuccess()) {
                    LiveDetailEntity liveDetailEntity = (LiveDetailEntity) response.getData();
                    liveDetailEntity.setFrom(from);
                    dispatchLiveStatus(mContext, liveDetailEntity);
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                    finish();
                }
                // Hidden after dispatch on success and after the error on failure; the network
                // error path hides it before closing.
                DialogUtils.getInstance().hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().hideLoading();
                ErrorHandler.showNetworkError(error);
                finish();
            }
        });
    }

    /**
     * Chooses a screen number, where 1 is the foreshow page, 2 the watcher page, 3 the host page
     * and 4 the replay page. For example, status 2 gives screen 3 for the host of a normal live, 2
     * for a viewer who has applied, 1 for other viewers, and 2 for the host of a live that is not
     * normal.
     */
    private void dispatchLiveStatus(final FragmentActivity activity, final LiveDetailEntity liveDetailEntity) {
        // start activity by live status
        boolean isLiver = liveDetailEntity.getUser().getId() == AccountUtil.getUserId();
        // 状态处理
        int screenTo = 0;
        switch (liveDetailEntity.getStatus()) {
            case 1:
                // With IM started, only the host goes on, to screen 3; a viewer just closes the
                // page.
                if (liveDetailEntity.isLiveImStart()) {
                    if (isLiver) {
                        screenTo = 3;
                    } else {
                        finish();
                        return;
                    }
                } else {
                    // Before IM starts, a host whose live has slides goes to screen 3 with from
                    // overwritten to 3; everyone else gets screen 1.
                    if (isLiver && liveDetailEntity.getHasPpt()) {
                        screenTo = 3;
                        liveDetailEntity.setFrom(3);
                    } else {
                        screenTo = 1;
                    }
                }
                break;
            case 2:
                if (isLiver) {
                    screenTo = 3;
                } else if (LiveShareUtils.hasApplied(liveDetailEntity)) {
                    screenTo = 2;
                } else {
                    screenTo = 1;
                }
                // 主播进入非普通直播时打开观看页面
                if (isLiver && !liveDetailEntity.isNormalLive()) {
                    screenTo = 2;
                }
                break;
            case 3:
            // These statuses mark the entity with shelf state 2 and open the watcher page at once,
            // skipping the shared openLiveScreen call below.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                liveDetailEntity.setOnShelf(2);
                openLiveScreen(activity, 2, liveDetailEntity);
                return;
            // Statuses 4, 5 and 11 open the replay page for users who have applied and the watcher
            // page otherwise.
            case 4:
                screenTo = LiveShareUtils.hasApplied(liveDetailEntity) ? 4 : 2;
                break;
            case 5:
                screenTo = LiveShareUtils.hasApplied(liveDetailEntity) ? 4 : 2;
                break;
            case 11:
                screenTo = LiveShareUtils.hasApplied(liveDetailEntity) ? 4 : 2;
                break;
            // An unknown status closes the page without opening anything.
            default:
                finish();
                return;
        }
        openLiveScreen(activity, screenTo, liveDetailEntity);
    }

    /**
     * The bundle carries the detail entity under BUNDLE_DATA and this activity's page type under
     * page_type.
     */
    private void openLiveScreen(final FragmentActivity activity, int screenTo
            , final LiveDetailEntity liveDetailEntity) {
        final Bundle bundle = new BundleHelper().putParcelable("BUNDLE_DATA", liveDetailEntity)
                .getBundle();
        bundle.putInt("page_type", mPageType);
        switch (screenTo) {
            case 1:
                ActivityNavigator.startActivity(activity, LiveForeShowActivity.class, bundle);
                break;
            case 2:
                ActivityNavigator.startActivity(activity, WatcherDetailActivity.class, bundle);
                break;
            case 3:
                // The host page needs both audio and camera permission. A denial or an error shows
                // the permission dialog instead, and either of its buttons closes this page.
                new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                onPermissionResult(aBoolean);
                            }

                            public void onPermissionResult(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    ActivityNavigator.startActivity(activity, LiverDetailActivity.class, bundle);
                                    finish();
                                } else {
                                    DialogUtils.showPermissionDialog(mContext, getString(R.string.permission_camera_voice_tip), true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onPermissionError(throwable);
                            }
                            public void onPermissionError(Throwable throwable) throws
                                    Exception {
                                throwable.printStackTrace();
                                DialogUtils.showPermissionDialog(mContext, getString(R.string.permission_camera_voice_tip), true);
                            }
                        });
                return;
            case 4:
                ActivityNavigator.startActivity(activity, LiveReplayDetailActivity.class, bundle);
                break;
        }
        // finish runs right after the switch; screen 3 finishes only once permission is granted.
        // An unknown screenTo only finishes.
        finish();
    }

}
