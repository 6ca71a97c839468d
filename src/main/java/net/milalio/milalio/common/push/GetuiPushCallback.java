/*
 * Receives push SDK callbacks and posts their handling to the main thread through MainWorker. A
 * client id callback stores the value in RequestManager by pushType, where 1 is the device id and
 * is also saved to preferences, 2 is the channel and 3 is the user token. It then registers the
 * device id unless the user is a new visitor. A message callback parses the JSON content into a
 * Notice; logged-out users get only a tracking event, logged-in users get the notice handled by
 * NoticeNotifier, and any failure records a tracking event with the raw text.
 */
package net.milalio.milalio.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.heaven7.core.util.MainWorker;

import net.milalio.milalio.api.DeviceTokenApi;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.entity.Notice;
import net.milalio.milalio.common.track.TrackData;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.im.notify.NoticeNotifier;
import net.milalio.milalio.thirdsdk.getui.PushMsgReceiveCallBack;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.SpUtils;

public class GetuiPushCallback implements PushMsgReceiveCallBack {

    @Override
    public void onClientIdReceived(final Context context, final int pushType, final String clientId) {
        LogUtils.i("PUSH", "收到了pushID的回调 pushType=" + pushType + "; clientId=" + clientId);

        MainWorker.post(new Runnable() {
            @Override
            public void run() {
                if (pushType == 1) {
                    SpUtils.putString(MilalioApp.getApplication().getApplicationContext(), "clientId", clientId);
                    RequestManager.getInstance().setDeviceId(clientId);
                } else if (pushType == 2) {
                    RequestManager.getInstance().setChannel(clientId);
                } else if (pushType == 3) {
                    RequestManager.getInstance().setUserToken(clientId);
                }

                // Runs for every pushType, including unknown ones, and always registers the stored
                // device id rather than the value just received.
                syncClientInfo();
            }
        });
    }

    private void syncClientInfo() {
        // New visitors are not registered; a later client id callback after that state changes
        // sends the token.
        if (!AccountUtil.isNewVisitor()) {
            String deviceId = RequestManager.getInstance().getDeviceId();
            DeviceTokenApi.getInstance().registerPushToken(deviceId, null, null);
        }
    }

    @Override
    public void onMessageReceived(Context context, int pushType, String content) {
        LogUtils.i("PUSH", "收到了MsgData pushType = " + pushType + " content = " + content);
        MainWorker.post(new NoticeDispatchTask(content, pushType));
    }

    /**
     * Holds this callback's content and pushType so the posted runnable works on those values when
     * it runs later on the main thread.
     */
    private class NoticeDispatchTask implements Runnable {
        String content;
        int pushType;

        public NoticeDispatchTask(String content, int pushType) {
            this.content = content;
            this.pushType = pushType;
        }

        @Override
        public void run() {
            try {
                Notice notice = MilalioApp.getGson().fromJson(content, Notice.class);
                // With no session the notice is not shown; only a push tracking event is built
                // from its id and extra data.
                if (TextUtils.isEmpty(AccountUtil.getSession())) { // 未登录时
                    TrackData.PushData pushData = new TrackData.PushData();
                    pushData.operationType = 0;
                    pushData.broadcast = 1;
                    pushData.data = notice.getExtra();
                    pushData.pushId = notice.getId();
                    TrackManager.getInstance().onPushEvent(pushData);
                } else {
                    NoticeNotifier.getInstance().handleNotice(MilalioApp.getApplication(), notice, pushType);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TrackData.PushData pushData = new TrackData.PushData();
                pushData.operationType = 0;
                pushData.broadcast = 1;
                // The raw content is recorded after removing every "/n" and "--" sequence.
                pushData.data = content.replaceAll("/n", "").replaceAll("--", "");
                // No Notice id is available in this path, so -1 is recorded as the push id.
                pushData.pushId = -1L;
                TrackManager.getInstance().onPushEvent(pushData);
            }
        }
    }

}
