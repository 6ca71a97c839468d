package net.milalio.milalio.businese.media.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.milalio.im.pomelo.PomeloManager;

import java.util.List;

import net.milalio.milalio.businese.media.live.im.LiveChatPresenter;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.LiveJoinCallback;
import net.milalio.milalio.businese.media.live.interview.LiveRoomView;
import net.milalio.milalio.entity.FileEntity;

/**
 * The live room's IM requests for one live id: entering and leaving, the host's media, slide and
 * gag controls, lauds and system notices.
 */
public class LiveRoomManager implements LiveJoinCallback {
    private final FragmentActivity activity;
    private final int liveId;
    private boolean liver;
    /**
     * The room the server put this watcher in; -1 for the host.
     */
    private int roomId = -1;
    private LiveChatPresenter chatPresenter;
    /**
     * The answer enterRoom was given, kept from enterRoom to leaveRoom: each (re)login of the IM
     * enters the room again with it.
     */
    private LiveImHelper.ResponseCallback enterCallback;
    private final BroadcastReceiver reconnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setConnected(true, enterCallback);
        }
    };

    /**
     * The room view gets its updates from the presenter's broadcast handling, not from here.
     */
    public LiveRoomManager(FragmentActivity activity, int liveId, LiveRoomView roomView) {
        this.activity = activity;
        this.liveId = liveId;
    }

    public void setLiver(boolean liver) {
        this.liver = liver;
    }

    public void setChatPresenter(LiveChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    public void enterRoom(LiveImHelper.ResponseCallback callback) {
        if (enterCallback == null) {
            IntentFilter filter = new IntentFilter(PomeloManager.INTENT_RECONNECT);
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(reconnected, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(reconnected, filter);
            }
        }
        enterCallback = callback;
        setConnected(true, callback);
    }

    /**
     * A watcher tells the room it leaves; the host's room stays until it is closed.
     */
    public void leaveRoom() {
        if (!liver) {
            LiveImHelper.userLeaveLive(liveId, roomId, new LiveImHelper.ResponseCallback());
        }
        chatPresenter = null;
        if (enterCallback != null) {
            activity.unregisterReceiver(reconnected);
            enterCallback = null;
        }
    }

    /**
     * Leaves the given chat room, so the watcher gets no more of its messages.
     */
    public void enableChat(int roomId, LiveImHelper.ResponseCallback callback) {
        this.roomId = roomId;
        LiveImHelper.userLeaveLive(liveId, roomId, callback);
    }

    public void setConnected(boolean connected, LiveImHelper.ResponseCallback callback) {
        if (connected) {
            LiveImHelper.registerListener();
            LiveImHelper.enterLive(liveId, callback);
        } else {
            LiveImHelper.userLeaveLive(liveId, roomId, callback);
        }
    }

    /**
     * Reports lauds given since the last report.
     */
    public void reportCount(int count) {
        LiveImHelper.sendLaud(liveId, count, new LiveImHelper.ResponseCallback());
    }

    /**
     * Slide and media display state of the host's room (state: one of LiveImHelper.STATE_*).
     */
    public void sendLaud(int pptNumber, int state, LiveImHelper.ResponseCallback callback) {
        LiveImHelper.managePpt(liveId, pptNumber, state, callback);
    }

    /**
     * mediaType 1 video, 2 voice; open tells whether it is now on.
     */
    public void sendPauseFlag(int mediaType, boolean open) {
        LiveImHelper.manageMedia(liveId, mediaType, open ? 1 : 2, new LiveImHelper.ResponseCallback());
    }

    public void sendPptImages(List<FileEntity> files, LiveImHelper.ResponseCallback callback) {
        LiveImHelper.uploadPpt(liveId, files, callback);
    }

    /**
     * A notice to the room; the room does not echo it back to its sender, so it is shown in the
     * sender's own chat here.
     */
    public void sendSystemMessage(String text, int ext, LiveImHelper.ResponseCallback callback) {
        LiveImHelper.sendExtMessage(liveId, text, ext, callback);
        if (chatPresenter != null && !activity.isFinishing()) {
            chatPresenter.notifyText(text);
        }
    }

    /**
     * Gag (open true) or ungag the whole room.
     */
    public void setMsgForbidden(boolean open, LiveImHelper.ResponseCallback callback) {
        LiveImHelper.manageForbidden(liveId, open ? 2 : 1, callback);
    }

    public void closeRoom(LiveImHelper.ResponseCallback callback) {
        LiveImHelper.stopLive(liveId, callback);
    }

    public void stopLive(int roomId, LiveImHelper.ResponseCallback callback) {
        LiveImHelper.stopLive(liveId, callback);
    }

    /**
     * Gags (forbid true) or ungags one user of the room.
     */
    @Override
    public void joinLive(long userId, boolean forbid, LiveImHelper.ResponseCallback callback) {
        LiveImHelper.manageGag(liveId, userId, forbid, callback);
    }
}
