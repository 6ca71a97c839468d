/*
 * Collects analytics events for taps, page jumps, time spent on pages, push events, exposures and
 * video play time, and hands them to a TrackBehaviour for storage. Each event is stamped with an
 * app id made once when the singleton is built and a page session id renewed on every
 * onResumePage. Relative names get the current page prepended. While no user id is bound, actions,
 * jumps, page times and push events wait in lists that bindUserData later flushes. Bit flags
 * decide logging, storing and exposure tracking, and init must run first because it creates the
 * behaviour.
 */
package net.milalio.milalio.common.track;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heaven7.core.util.Logger;
import com.qpdstudio.logger.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.track.TrackData.EventData;
import net.milalio.milalio.common.track.TrackData.JumpData;
import net.milalio.milalio.common.track.TrackData.MetaData;
import net.milalio.milalio.common.track.TrackData.OnlineData;
import net.milalio.milalio.common.track.TrackData.PushData;
import net.milalio.milalio.common.track.exposure.ExposureData;
import net.milalio.milalio.common.track.exposure.ExposureManager;
import net.milalio.milalio.common.userpermission.UserPermissionManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.LiveFlagConfig;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.mediaview.util.NetReceiver;

/**
 * 事件埋点分析
 */
public final class TrackManager implements
        CountDownOnlineRecorder.ReachTimeListener,
        UserPermissionManager.PermissionChangeListener, NetReceiver.NetChangeListener {

    /* package */ static final int FLAG_TRACK_EXPOSURE = 0x1 << 2;
    /* package */ static final int FLAG_TRACK_LOG = 0x1;
    /* package */ static final int FLAG_TRACK_DATA = 0x1 << 1;

    /**
     * Page keys for which checkJumpFrom supplies a default source when none was set.
     */
    private static final ArrayList<String> defaultFromPages;
    /**
     * Names containing this token are taken as full page paths; all other names are relative and
     * get the current page prepended.
     */
    private static final CharSequence PAGE_TOKEN = "page";
    private final CountDownOnlineRecorder countDownRecorder;
    private final NetReceiver netReceiver;
    /**
     * These hold events while no user id is bound; each list is created on first use and emptied
     * by flushPending.
     */
    private List<TrackData.OnlineData> pendingPageEvents;
    private List<TrackData.EventData> pendingActions;
    private List<TrackData.JumpData> pendingJumps;
    private List<TrackData.PushData> pendingPushEvents;
    private String resumePage;//当前页面
    /**
     * Bit 0 enables logging, bit 1 storing events and bit 2 exposure tracking; the default 0x3
     * turns on the first two.
     */
    private int trackFlags = FLAG_TRACK_DATA | FLAG_TRACK_LOG;
    private String fromPage;
    /**
     * Wall-clock seconds at the last onResumePage; every page-time record measures from here.
     */
    private long resumeTime;
    private String sessionId;
    /**
     * Made once when the singleton is built, so it is shared by every event of this process.
     */
    private final String appSessionId;
    private TrackBehaviour behaviour;
    /**
     * Last full action name passed to onEvent, compared with a jump's source in onJump.
     */
    private String lastEventAction;

    private ExposureManager exposureManager;
    /**
     * userMeta is the live description of the user and device; pushMeta is filled from it through
     * copyFrom for saveUserMeta.
     */
    private final MetaData userMeta;
    private final MetaData pushMeta;

    /**
     * Video plays keyed by buildVideoKey; the map is created on the first start.
     */
    private Map<String, TrackData.VideoPlayDurationData> videoPlayMap;

    static {
        defaultFromPages = new ArrayList<>();
        defaultFromPages.add(TrackUtils.toPageKey("welcome/login"));
        defaultFromPages.add(TrackUtils.toPageKey("verify"));
    }

    /**
     * Builds the recorder, network receiver, metadata objects and app id here; user and device
     * fields wait for init.
     */
    private TrackManager() {
        countDownRecorder = new CountDownOnlineRecorder(this);
        netReceiver = new NetReceiver();
        userMeta = new MetaData();
        pushMeta = new MetaData();
        appSessionId = TrackIdGenerator.newUuid();
    }
    public static TrackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // behaviour doubles as the initialised marker, so repeated calls do nothing.
        if (behaviour == null) {
            behaviour = new TrackBehaviourManager(context);
            userMeta.deviceId = SpUtils.getString(context, "clientId");
            userMeta.newDeviceId = ScreenUtils.getDeviceId(context);
            userMeta.model = Build.MODEL;
            userMeta.osVersion = Build.VERSION.RELEASE;
            userMeta.appVersion = AppInfoUtil.getVersionName(context);
            userMeta.channel = AppInfoUtil.getChannel();
            userMeta.resolution = ScreenUtils.getWidth() + "x" + ScreenUtils.getHeight();
            // bindUserData needs behaviour to be set, so it has to come after the line above; when
            // a user is present it also flushes anything queued.
            bindUserData();
            registerListeners(context);

            // Flags from LiveFlagConfig replace the defaults; if the value lacks bit 1, flushAll
            // is skipped and events guarded by isTrackEnabled are not stored.
            setTrackFlags(LiveFlagConfig.getLiveVersion());
            if (isTrackEnabled()) {
                behaviour.flushAll();
            }
        }
    }

    public void setClientId(String clientId) {
        userMeta.deviceId = clientId;
    }

    public void setTrackFlags(int trackFlags) {
        this.trackFlags = trackFlags;
        // The exposure manager is created and started once, the first time bit 2 is set. Clearing
        // the bit later leaves it running, but isExposureReady then blocks new exposures.
        if ((this.trackFlags & FLAG_TRACK_EXPOSURE) != 0 && exposureManager == null) {
            exposureManager = new ExposureManager(new TrackDispatchCallback());
            exposureManager.start();
        }
        Logger.d("TrackManager", "setTrackFlags", "flags = " + trackFlags);
    }

    /**
     * 设置页跳转来源。
     *
     * @param from 来源的页面。比如 meal/main
     */
    public void setFrom2(String from) {
        if (TextUtils.isEmpty(resumePage)) {
            Logger.w("TrackManager", "setFrom", "mResumePage is empty.");
        }
        // Example: with resumePage "meal/main", from "banner" becomes "meal/main>banner", while
        // "page/detail" is kept as it is.
        if (!from.contains(PAGE_TOKEN)) {
            fromPage = resumePage + ">" + from;
        } else {
            fromPage = from;
        }
        if (isLogEnabled()) {
            Logger.i("TrackManager", "setFrom", "from = " + from);
        }
    }

    public String getFrom() {
        return fromPage;
    }

    public String getResumePage() {
        return resumePage;
    }

    public void onEventWithFrom(String action) {
        // onEvent prefixes the action itself and setFrom2 applies the same rule, so the stored
        // source matches the recorded action.
        onEvent(action);
        setFrom2(action);
    }

    /**
     * 用于按次数统计玩法数据。至少手指戳了一次这个点。
     *
     * @param action 玩法名。eg: meal/main
     */
    public synchronized void onEvent(String action) {
        if (action == null) {
            Logger.w("TrackManager", "onEvent", "note-> action = null");
        } else {
            if (!action.contains(PAGE_TOKEN)) {
                // Relative actions get the current page prepended, e.g. "like" on "meal/main"
                // becomes "meal/main>like".
                action = resumePage + ">" + action;
            }
            lastEventAction = action;
            if (isLogEnabled()) {
                Logger.i("TrackManager", "onEvent", "action = " + action);
            }
            if (isTrackEnabled()) {
                final EventData data = new EventData();
                data.time = currentTimeSeconds();
                data.gUuid = appSessionId;
                data.pvUuid = sessionId;
                data.action = action;
                // Without a user id the event waits in pendingActions until bindUserData finds a
                // user.
                if (!isLogined()) {
                    queueActionEvent(data);
                } else {
                    behaviour.saveActionEvent(userMeta.userId, data);
                }
            }
        }
    }

    /**
     * 记录从当前页面跳转到目标页的事件
     */
    public void onJumpPage(String toPage) {
        // Nothing is recorded when no page has been resumed yet.
        if (getResumePage() != null) {
            onJump(getResumePage(), toPage);
        } else {
            Logger.w("TrackManager", "onJumpPage",
                    "getCurrentPage() = null, toPage = " + toPage);
        }
    }

    public void checkJumpFrom(String toPage) {
        if (TextUtils.isEmpty(fromPage)) {
            // For the listed pages a missing source becomes "milalio_default_from", prefixed
            // with the current page. The warning below is logged either way.
            if (defaultFromPages.contains(toPage)) {
                setFrom2("milalio_default_from");
            }
            Logger.w("TrackManager", "must call setFrom2(...) first");
        }
        // A source equal to the target is left in place. Otherwise the jump is recorded and
        // fromPage is cleared, so each source is used for one jump.
        if (fromPage != null && !fromPage.equals(toPage)) {
            onJump(getFrom(), toPage);
            fromPage = null;
        }
    }


    /**
     * 记录 用户跳转 事件
     *
     * @param from 来源页。eg: meal/main
     * @param to   目标页。eg：meal/detail
     */
    public synchronized void onJump(String from, String to) {
        // A missing end, or a jump to the same page, is only logged.
        if (from == null || to == null || to.equals(from)) {
            Logger.w("TrackManager", "onJump", "note -> from = " + from + " ,to = " + to);
        } else {
            // A source equal to the last action only produces a warning; the jump below is still
            // recorded.
            if (from.equals(lastEventAction)) {
                Logger.w("TrackManager", "onJump", "The 'from' with 'LastEventAction' is duplicate, event should be ignored. from = " + from);
            }
            if (isLogEnabled()) {
                Logger.i("TrackManager", "onJump", "(from,to): ( " + from + " ," + to + ")");
            }

            if (isTrackEnabled()) {
                final JumpData data = new JumpData();
                data.time = currentTimeSeconds();
                data.gUuid = appSessionId;
                data.pvUuid = sessionId;
                data.from = from;
                data.to = to;
                //now check user
                if (!isLogined()) {
                    queueJumpEvent(data);
                } else {
                    behaviour.saveJumpEvent(userMeta.userId, data);
                }
            }

        }
    }

    /**
     * 统计用户在某个页面停留了多少时间。每一次完成，都计时一次。并不考虑跳转到别的页面的情况。
     *
     * @param pageName 要统计的页名。eg. meal/main
     */
    public synchronized void onResumePage(String pageName) {
        if (pageName == null) {
            Logger.d("TrackManager", "onResumePage", "pageName == null");
        } else {
            if (isLogEnabled()) {
                Logger.i("TrackManager", "onResumePage", "pageName = " + pageName);
            }
            // The page becomes the prefix for relative names, and its resume time and fresh
            // session id apply to every event until the next resume.
            resumePage = pageName;  //make current
            resumeTime = currentTimeSeconds();
            sessionId = TrackIdGenerator.nextSessionId();//make a new session id
            if (isTrackEnabled()) {
                // The countdown then calls onReachTime at growing intervals, and each call saves a
                // page-time record.
                countDownRecorder.beginAsyncCheck(pageName);
            }
        }
    }

    /**
     * 统计用户在某个页面停留了多少时间。每一次完成，都计时一次。并不考虑跳转到别的页面的情况。
     *
     * @param pageName 要参与统计的页名。eg. meal/main
     */
    public synchronized void onPausePage(String pageName) {
        if (pageName == null) {
            return;
        }
        if (isLogEnabled()) {
            Logger.i("TrackManager", "onPausePage", " pageName = " + pageName +
                    " ,Last Resume Page = " + resumePage);
        }
        if (isTrackEnabled()) {
            // The timer is stopped even for a mismatched page, but only the page resumed last gets
            // a final record.
            countDownRecorder.stopCheck();
            if (pageName.equals(resumePage)) {
                saveResumeEvent();
            } else {
                Logger.w("TrackManager", "onPausePage", "pageName.equals(mResumePage) = false." +
                        " mResumePage = " + resumePage + " ,pageName = " + pageName);
            }
        }
    }

    /**
     * 记录 PUSH 相关的事件。未登录时先缓存，登录后再保存。
     *
     * @param pushData 相关的事件数据
     */
    public void onPushEvent(final TrackData.PushData pushData) {
        if (isLogEnabled()) {
            Logger.i("TrackManager", "onPushEvent", pushData.toString());
        }

        if (isTrackEnabled()) {
            if (!isLogined()) {
                // Queued push events get their created time and user fields when they are flushed,
                // not when they happened, because fillPushMeta runs in sendPushEvent.
                queuePushEvent(pushData);
            } else {
                sendPushEvent(pushData);
            }
        }

    }

    private void fillPushMeta(PushData pushData) {
        pushData.created = currentTimeSeconds();
        pushData.userId = userMeta.userId;
        pushData.userType = userMeta.type;
    }

    private static long currentTimeSeconds() {
        // Integer division truncates, e.g. 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    private void saveResumeEvent() {
        final OnlineData data = new OnlineData();
        data.gUuid = appSessionId;
        data.pvUuid = sessionId;
        //time
        long currentTime = currentTimeSeconds();
        data.time = currentTime;
        // resumeTime does not move on save, so each record carries the total since resume. Resumed
        // at 1000, ticks at 1005 and 1020 give 5 and 20, and a pause at 1030 gives 30.
        data.duration = currentTime - resumeTime;
        //check user
        if (!isLogined()) {
            queuePageEvent(data); //queue it
        } else {
            behaviour.savePageEvent(userMeta.userId, data);
        }
    }

    private boolean isLogined() {
        // bindUserData is what sets the user id, so events are queued until it finds a user.
        return !TextUtils.isEmpty(userMeta.userId);
    }

    public void updateUserAttribute(Context context) {
        // Registers for permission changes and rebinds the user, flushing queued events if a user
        // and behaviour are now present.
        MilalioApp.getApplication().getUserPermissionManager().addListener(this);
        bindUserData();
    }

    public void registerListeners(Context context) {
        MilalioApp.getApplication().getUserPermissionManager().addListener(this);
        netReceiver.addListener(this);
        // Network changes then update userMeta.network through onNetChanged.
        netReceiver.register(context);
    }

    @Override
    public void onPermissionChanged(UserPermissionManager manager, int oldPermission, int newPermission) {
    }

    @Override
    public void onCertifyChanged(UserPermissionManager manager, int oldCertify, int newCertify) {
        //暂不处理
    }

    @Override
    public void onUserTypeChanged(UserPermissionManager manager, int oldType, int newType) {
        // A changed user type rebinds the metadata so that later events carry the new type.
        bindUserData();
    }

    private void queueActionEvent(EventData data) {
        if (pendingActions == null) {
            // Each queue list starts with room for 5 entries and grows as needed.
            pendingActions = new ArrayList<>(5);
        }
        pendingActions.add(data);
    }

    private void queuePageEvent(OnlineData data) {
        if (pendingPageEvents == null) {
            pendingPageEvents = new ArrayList<>(5);
        }
        pendingPageEvents.add(data);
    }

    private void queueJumpEvent(JumpData data) {
        if (pendingJumps == null) {
            pendingJumps = new ArrayList<>(5);
        }
        pendingJumps.add(data);
    }

    private void queuePushEvent(TrackData.PushData data) {
        if (pendingPushEvents == null) {
            pendingPushEvents = new ArrayList<>(5);
        }
        pendingPushEvents.add(data);
    }

    private void flushPending() {

        // Entries are saved in queue order: actions first, then jumps, page times and push events,
        // all under the user id just bound.
        final TrackBehaviour b = behaviour;
        if (pendingActions != null && pendingActions.size() > 0) {
            for (EventData data : pendingActions) {
                b.saveActionEvent(userMeta.userId, data);
            }
            pendingActions.clear();
        }
        if (pendingJumps != null && pendingJumps.size() > 0) {
            for (JumpData data : pendingJumps) {
                b.saveJumpEvent(userMeta.userId, data);
            }
            pendingJumps.clear();
        }
        if (pendingPageEvents != null && pendingPageEvents.size() > 0) {
            for (final OnlineData data : pendingPageEvents) {
                b.savePageEvent(userMeta.userId, data);
            }
            pendingPageEvents.clear();
        }
        if (pendingPushEvents != null && pendingPushEvents.size() > 0) {
            for (final TrackData.PushData data : pendingPushEvents) {
                sendPushEvent(data);
            }
            // Each list is cleared after it is sent, so a later flush does not send the same
            // entries again.
            pendingPushEvents.clear();
        }

    }

    private void sendPushEvent(final TrackData.PushData data) {
        fillPushMeta(data);
        // A separate MetaData filled through copyFrom is passed, not userMeta itself, which later
        // changes keep updating.
        final MetaData meta = new MetaData();
        meta.copyFrom(userMeta);
        behaviour.savePushEvent(meta, data);
    }

    public boolean bindUserData() {
        // Returns true only when a current user exists and behaviour is set; in that case the
        // metadata is filled and saved, and the queues are flushed.
        boolean have_user = true;
        if (AccountUtil.getCurrentUser2() == null) {
            Logger.i("TrackManager", "bindUserData", "current no user");
            have_user = false;
        } else {
            if (behaviour == null) {
                Logger.e("TrackManager", "bindUserData", "mTrackBehaviour = null");
                have_user = false;
            } else {
                Logger.i("TrackManager", "bindUserData", "------ have user, begin save user meta ------> ");
                userMeta.session = MilalioApp.getApplication().getSesstion();

                // The id is stored as text; once it is non-empty, isLogined turns true and new
                // events skip the queues.
                userMeta.userId = "" + AccountUtil.getUserId();
                // The current user is read again for each field, and -1 is stored when it has
                // become null since the check above.
                userMeta.sectionId = AccountUtil.getCurrentUser2() != null ? AccountUtil.getCurrentUser2().getSectionId() : -1;
                userMeta.type = AccountUtil.getCurrentUser2() != null ? AccountUtil.getCurrentUser2().getType() : -1;
                behaviour.saveUserMeta(pushMeta.copyFrom(userMeta));
                // The flush runs after the user id is set, since the queued events are saved under
                // that id.
                flushPending();
                have_user = true;
            }

        }
        return have_user;
    }

    //=================net change listener =======================
    @Override
    public void onNetChanged(Context context, NetReceiver.NetInfo netInfo) {
        // Only the text form of the network info is kept; it travels with later metadata copies.
        userMeta.network = netInfo.toString();
    }

    // ===================================================================================
    // =========================  group::Exposure 曝光  ==================================

    /**
     * 曝光埋点
     *
     * @param tabAction    曝光的地址。不含 page 时会拼接上当前页面。
     * @param exposureType 曝光的类型。
     * @param startIndex   开始的索引
     * @param items        曝光的数据
     * @param deliverTime  投放的时间 秒
     */
    public void onExposure(String tabAction, final String exposureType, int startIndex,
                           final List items, final int deliverTime) {
        // Exposures are never queued: with the flag off, no manager, an empty tabAction or no
        // user, the call logs and returns.
        if (!isExposureReady()) {
            return;
        }
        if (!TextUtils.isEmpty(tabAction)) {
            if (isLogined()) {
                if (!tabAction.contains(PAGE_TOKEN)) {
                    tabAction = resumePage + ">" + tabAction;
                }
                // The source carries the current page, user id, app id and page session id at the
                // moment of the call.
                exposureManager.onExposure(tabAction, exposureType, startIndex, items, deliverTime,
                        new ExposureManager.ExposureSource(resumePage, userMeta.userId, appSessionId, sessionId));
            } else {
                Logger.w("TrackManager", "onExposure", "not logined , tabAction = " + tabAction);
            }
        } else {
            Logger.w("TrackManager", "onExposure",
                    "tabAction is empty, you should check . exposureType = " + exposureType);
        }
    }

    private boolean isExposureReady() {
        if ((trackFlags & FLAG_TRACK_EXPOSURE) == 0) {
            Logger.w("TrackManager", "onExposure",
                    "flag of exposure is closed. so will do nothing.");
            return false;
        }
        if (exposureManager == null) {
            Logger.w("TrackManager", "onExposure",
                    " logined , but ExposureManager = null , have you set the flag ?");
            return false;
        }
        return true;
    }

    boolean isLogEnabled() {
        return (trackFlags & FLAG_TRACK_LOG) != 0;
    }

    boolean isTrackEnabled() {
        return (trackFlags & FLAG_TRACK_DATA) != 0;
    }

    @Override
    public void onReachTime(String pageName, int totalTimeInSeconds) {
        // Called by the countdown on its work thread. The arguments are ignored and the duration
        // is recomputed from resumeTime.
        saveResumeEvent();
    }


    /**
     * Storage side for all events; init creates a TrackBehaviourManager as the instance.
     */
    public interface TrackBehaviour {

        void saveActionEvent(final String userId, final EventData data);

        void saveJumpEvent(final String userId, final JumpData data);

        /**
         * 保存在线时长。
         */
        void savePageEvent(final String userId, OnlineData data);

        void saveExposure(final Map<String, List<ExposureData>> dataMap);

        void saveUserMeta(final MetaData meta);

        void savePushEvent(final MetaData meta, final PushData data);

        void flushAll();

        void saveVideoEvent(final MetaData meta, final TrackData.VideoPlayDurationData data);
    }

    /**
     * Lets ExposureManager run its work on the countdown recorder's work handler and save batches
     * through the behaviour.
     */
    private class TrackDispatchCallback implements ExposureManager.ExposureScheduler {

        @Override
        public void post(Runnable runnable) {
            countDownRecorder.asyncPost(runnable);
        }

        @Override
        public void scheduleRepeating(long initDelay, long period, Runnable runnable) {
            countDownRecorder.asyncPostAtFixRate(initDelay, period, runnable);
        }

        @Override
        public void uploadPending(Map<String, List<ExposureData>> groupMap) {
            if (isTrackEnabled()) {
                // Exposure batches are saved only while bit 1 is set, even when the exposure
                // manager is running.
                behaviour.saveExposure(groupMap);
            }
        }
    }


    /**
     * The holder class loads on the first getInstance call, so the instance is built lazily and
     * only once.
     */
    private static class SingletonHolder {
        static final TrackManager INSTANCE = new TrackManager();
    }

    // 视频类型
    public static final int VIDEO_TYPE_VIDEO = 1;
    public static final int VIDEO_TYPE_LIVE = 2;

    /**
     * Source-only annotations mark int parameters for tools and leave nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoPlayType {

    }

    public void onVideoPlayStart(int id, @VideoType int videoType, @VideoPlayType int type) {
        TrackData.VideoPlayDurationData videoData = new TrackData.VideoPlayDurationData();
        // Plays are keyed by buildVideoKey; a second start for the same key replaces the first.
        videoData.page = buildVideoKey(id, videoType);
        videoData.playStartTime = System.currentTimeMillis() / 1000;
        videoData.type = type;
        queueVideoEvent(videoData);
    }

    public void onVideoPlayEnd(int id, int videoType) {
        String key = buildVideoKey(id, videoType);
        // An end with no matching start, or one that comes before any start, is ignored.
        TrackData.VideoPlayDurationData videoData = videoPlayMap != null ? videoPlayMap.get(key) : null;
        if (videoData == null) {
            return;
        }
        videoData.playEndTime = System.currentTimeMillis() / 1000;
        // Duration is in whole seconds, e.g. a start at 100 and an end at 160 give 60.
        videoData.playDuration = videoData.playEndTime - videoData.playStartTime;
        LogUtil.d("TrackManager", "onVideoPlayEnd data = %s", videoData.toString());
        MetaData meta = new MetaData();
        meta.copyFrom(userMeta);
        // Sent straight to the behaviour with a separate copy of the user metadata.
        behaviour.saveVideoEvent(meta, videoData);
    }

    private void queueVideoEvent(TrackData.VideoPlayDurationData videoData) {
        if (videoData == null) {
            return;
        }
        if (videoPlayMap == null) {
            videoPlayMap = new HashMap<>();
        }
        videoPlayMap.put(videoData.page, videoData);
    }

    private String buildVideoKey(int id, int videoType) {
        // Builds "/video/<id>" or "/live/<id>", e.g. id 42 of type 2 gives "/live/42"; any other
        // type gives just "/42".
        StringBuilder builder = new StringBuilder("/");
        switch (videoType) {
            case VIDEO_TYPE_VIDEO:
                builder.append("video/");
                break;
            case VIDEO_TYPE_LIVE:
                builder.append("live/");
                break;
            default:
                break;
        }
        builder.append(String.valueOf(id));
        return builder.toString();
    }
}
