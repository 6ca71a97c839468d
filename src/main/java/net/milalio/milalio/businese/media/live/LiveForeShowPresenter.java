/*
 * Drives the screen shown before one live begins, through the IM helper and the HTTP live API.
 * start sets this presenter as the helper's broadcast receiver, registers a reconnect receiver and
 * enters the room. The enter answer sets inRoom and roomId and passes the result to the view.
 * Broadcasts for this live id switch the view to started or ended, and refreshData reaches the
 * same onLiveStart by polling the status over HTTP. release must come last: it leaves the room,
 * unregisters the receiver and nulls view, which every callback that touches the view checks
 * first.
 */
package net.milalio.milalio.businese.media.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.milalio.im.pomelo.PomeloManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.InterviewFileView;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Presenter of the live preview: joins the live's room to learn its slides and its start, lets
 * the host add slides, and leaves the room with the screen.
 */
public class LiveForeShowPresenter implements LiveImHelper.LiveBroadcastListener {
    private final FragmentActivity activity;
    /**
     * Set to null by release; answers or broadcasts that arrive later find it null and stop.
     */
    private InterviewFileView view;
    private final LiveDetailEntity liveDetail;
    private final LiveRequestImpl liveApi = new LiveRequestImpl();
    /**
     * True while the screen is in the background; the activity clears it on resume.
     */
    boolean paused;
    /**
     * Stays -1 for the host; a watcher gets the room id from the enter answer, and it is sent back
     * with the leave request.
     */
    private int roomId = -1;
    /**
     * Set only by a successful enter answer and cleared by leaveLive, so resumeLive re-enters only
     * after a leave and each enter is followed by at most one leave request.
     */
    private boolean inRoom;
    /**
     * From start to release, each (re)login of the IM enters the room again: a new login is in no room.
     */
    private final BroadcastReceiver reconnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            enterRoom();
        }
    };

    public LiveForeShowPresenter(FragmentActivity activity, InterviewFileView view, LiveDetailEntity liveDetail) {
        this.activity = activity;
        this.view = view;
        this.liveDetail = liveDetail;
    }

    /**
     * Pairs with release: start registers the receiver that release unregisters. A release without
     * an earlier start makes unregisterReceiver throw.
     */
    public void start() {
        view.showProgress();
        LiveImHelper.setReceiver(this);
        IntentFilter filter = new IntentFilter(PomeloManager.INTENT_RECONNECT);
        // The flag argument exists from API 33; a receiver registered as not exported cannot be
        // sent to by other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(reconnected, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(reconnected, filter);
        }
        enterRoom();
    }

    /**
     * A live whose user is null counts as not hosted by the signed-in account.
     */
    private boolean isHost() {
        return liveDetail.getUser() != null && liveDetail.getUser().getId() == AccountUtil.getUserId();
    }

    /**
     * Called from start, from the reconnect receiver and from resumeLive when not in the room.
     */
    private void enterRoom() {
        LiveImHelper.registerListener();
        LiveImHelper.enterLive(liveDetail.getId(), new LiveImHelper.ResponseCallback() {
            @Override
            protected boolean shouldIgnore(JSONObject response) {
                // After release the answer is not parsed and no state changes.
                if (view == null) {
                    return false;
                }
                EnterLiveResult result = new Gson().fromJson(response.toString(), EnterLiveResult.class);
                if (result != null && result.isSuccess()) {
                    inRoom = true;
                    // The host stores -1, and a watcher keeps the room the server placed it in for
                    // the later leave request.
                    roomId = isHost() ? -1 : result.getData().getRoomId();
                    view.onEnterLive(result);
                } else {
                    // Only the failure path hides the progress here; on success the enter result
                    // goes to the view.
                    view.hideProgress();
                }
                return true;
            }
        });
    }

    /**
     * Joins the room again after the screen comes back, if it was left.
     */
    public void resumeLive() {
        // setReceiver is a static call, so this presenter is set as the receiver again on each
        // resume.
        LiveImHelper.setReceiver(this);
        if (!inRoom) {
            enterRoom();
        }
    }

    /**
     * Fetches the live again; once it has begun the view is told so.
     */
    public void refreshData() {
        liveApi.fetchLiveDetail(liveDetail.getId(), new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                // Stops once release has run or the activity is finishing.
                if (view == null || activity.isFinishing()) {
                    return;
                }
                if (!entity.isSuccess()) {
                    ErrorHandler.showErrorByCode(entity.getCode());
                    return;
                }
                LiveDetailEntity fresh = (LiveDetailEntity) entity.getData();
                // Only a changed status matters, and the shared detail object is updated in place
                // so later beforeLive and underLive checks see it. Example: stored before-live,
                // fresh under-live gives setStatus, then underLive is true, so onLiveStart runs; a
                // fresh status equal to the stored one does nothing.
                if (fresh != null && fresh.getStatus() != liveDetail.getStatus()) {
                    liveDetail.setStatus(fresh.getStatus());
                    if (liveDetail.underLive()) {
                        view.onLiveStart();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    /**
     * Shows whether the user asked to be reminded of this live; hidden for the host.
     */
    public void bindAlertView(TextView alertView) {
        // Visible only to a watcher while the live has not begun; the selected state follows the
        // user's reminder flag even when the view is hidden.
        alertView.setVisibility(isHost() || !liveDetail.beforeLive() ? View.GONE : View.VISIBLE);
        alertView.setSelected(liveDetail.getIsAlert());
    }

    /**
     * Uploads the picked pictures and adds them to the live's slides.
     */
    public void addPhotos(List<FileEntity> photos) {
        // The loading dialog covers both steps, the file upload and then the IM slide request.
        // Each end path hides it, except the two that return early because the activity is
        // finishing.
        DialogUtils.getInstance().showLoading(activity.getSupportFragmentManager());
        new BatchUploader().start(activity, photos, "chat", new FilesUploadCallback() {
            @Override
            public void onSucceed(final ArrayList<FileEntity> uploaded) {
                if (activity.isFinishing()) {
                    return;
                }
                // uploaded is final so the inner callback can show the same files once the server
                // accepts them.
                LiveImHelper.uploadPpt(liveDetail.getId(), uploaded, new LiveImHelper.ResponseCallback() {
                    @Override
                    protected void onSuccess(String message) {
                        DialogUtils.getInstance().hideLoading();
                        if (view != null) {
                            view.showFiles(uploaded);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        DialogUtils.getInstance().hideLoading();
                        ToastUtils.show(activity, activity.getString(R.string.upload_file_failed_network_error));
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (activity.isFinishing()) {
                    return;
                }
                DialogUtils.getInstance().hideLoading();
                ToastUtils.show(activity, activity.getString(R.string.upload_file_failed_network_error));
            }
        });
    }

    /**
     * When the host's live begins, the server is told its stream starts.
     */
    public void startPush() {
        // A watcher never sends this request.
        if (!isHost()) {
            return;
        }
        liveApi.startPush(liveDetail.getId(), new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (!entity.isSuccess()) {
                    ErrorHandler.showErrorByCode(entity.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    public void leaveLive() {
        if (inRoom) {
            // Cleared before the request, so a second call sends nothing; the answer is not
            // examined.
            inRoom = false;
            LiveImHelper.userLeaveLive(liveDetail.getId(), roomId, new LiveImHelper.ResponseCallback());
        }
    }

    public void release() {
        // Leaves first, then drops the reconnect receiver so a later reconnect cannot enter again,
        // then unsets this presenter as the helper's receiver and drops the view.
        leaveLive();
        activity.unregisterReceiver(reconnected);
        LiveImHelper.setReceiver(null);
        view = null;
    }

    @Override
    public void onMessageReceived(final LiveBroadMessage message) {
        // The handling runs on the UI thread, where the view is used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops broadcasts after release and those for another live id.
                if (view == null || message.getLiveId() != liveDetail.getId()) {
                    return;
                }
                // Only the media-switch and live-end types are handled; any other type is ignored.
                switch (message.getMt()) {
                    case LiveBroadMessage.MT_MSG_SWITCH_VIDEO_OR_AUDIO:
                        // A media switch counts as the start. A live still marked before-live gets
                        // status 2 locally, and the view is told it started whatever the earlier
                        // status was.
                        if (liveDetail.beforeLive()) {
                            liveDetail.setStatus(2);
                        }
                        view.onLiveStart();
                        break;
                    case LiveBroadMessage.MT_MSG_LIVE_END:
                        view.onLiveEnd();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
