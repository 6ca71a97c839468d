/*
 * Background service that plays one remote audio at a time with a PLMediaPlayer, driven by intents
 * whose parcelled audio carries an event name such as init, play, pause, progress or close.
 * onStartCommand dispatches each event; initAudio switches the data source and prepares it
 * asynchronously, and onPrepared seeks to the position saved in Realm, then starts playback if a
 * play was pending or pauses otherwise. While playing, the service runs in the foreground with a
 * custom notification whose buttons send intents back to itself, and a one-second timer posts
 * progress through the event poster. Every pause saves the position, and completion rewinds,
 * resets and stops the service.
 */
package net.milalio.milalio.businese.medvoice;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milalio.hybridsdk.param.HybridParamAudio;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;
import com.pili.pldroid.player.PLMediaPlayer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;

public class MedVoiceService extends Service implements PLMediaPlayer.OnCompletionListener,
        PLMediaPlayer.OnPreparedListener {

    private static final String TAG = MedVoiceService.class.getSimpleName();
    private MedVoiceEventPoster eventPoster;
    private PLMediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared and cleared whenever a new source is loaded; playAudio refuses to
     * start while it is false.
     */
    private boolean prepared = false;
    private AudioManager audioManager;
    private Disposable progressDisposable;
    private TelephonyManager telephonyManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private Bitmap cover;
    /**
     * Set when play arrives for a different audio, so that onPrepared starts it instead of
     * pausing.
     */
    private boolean pendingPlay = false;
    /**
     * Replaced by the numeric activeId on each audio switch, so each audio gets its own foreground
     * notification id.
     */
    private int notificationId = 0;
    //当前播放音频
    private HybridParamAudio currentAudio = new HybridParamAudio();
    /**
     * Becomes true after the first playAudio, so pausePlayback refreshes the notification only
     * once it has been posted.
     */
    private boolean notificationShown = false;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int i, String s) {
            // Ringing pauses only when the ring volume is above zero, so a silent incoming call
            // does not interrupt playback; an off-hook call always pauses.
            switch (i) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电响铃且铃声音量不为0时暂停
                    int currentVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
                    if (currentVolume > 0) {
                        pausePlayback();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中
                    pausePlayback();
                    break;
            }
            super.onCallStateChanged(i, s);
        }
    };
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent and transient loss both pause; regaining focus falls to default, so
            // playback never resumes by itself.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //其他方获得焦点，自身暂停播放
                    pausePlayback();

                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        eventPoster = new MedVoiceEventPoster();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // This registration is undone with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        mediaPlayer = new PLMediaPlayer(getBaseContext());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // One RemoteViews and one Notification are built once here and then changed in place by
        // playAudio and pausePlayback before each startForeground.
        remoteViews = new RemoteViews(getPackageName(), R.layout.remoteview_medvoice);
        NotificationStyler.with(this).styleTitle(remoteViews, R.id.tv_title)
                .styleContent(remoteViews, R.id.tv_desc)
                .styleIcon(remoteViews, R.id.iv_status)
                .styleIcon(remoteViews, R.id.iv_close);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContent(remoteViews)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_lollipop_notify);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        notification = builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.v(TAG, "onDestroy");
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // The player is released and nulled last; pausePlayback checks for null.
        audioManager.abandonAudioFocus(audioFocusListener);
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        notificationShown = false;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            HybridParamAudio audio = intent.getParcelableExtra("audio");
            // An intent without an audio extra is ignored.
            if (audio == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            // The requested seek time is kept before toTime is overwritten with the player's
            // state, because the progress case still needs it.
            final String requestedTime = audio.toTime;
            // Every incoming audio is stamped with the player's current duration and position in
            // seconds and becomes the poster's target, even when it names a different audio.
            audio.duration = (int) (mediaPlayer.getDuration() / 1000);
            audio.toTime = mediaPlayer.getCurrentPosition() / 1000 + "";
            eventPoster.setAudio(audio);
            LogUtils.v(TAG, "onStartCommand audio id " + audio.activeId + "; event = " + audio.event);
            switch (audio.event) {
                //初始化音频
                case "init":
                    initAudio(audio);
                    break;
                case "play":
                    //判断当前服务中播放的音频和提交的是否同一个
                    if (currentAudio.equals(audio)) {
                        playAudio(audio);
                    } else {
                        //设置新的音频参数，等待准备初始化完成，开始播放
                        pendingPlay = true;
                        //设置此音频为新音频
                        currentAudio.isNew = true;
                        //初始化切换音频
                        initAudio(audio);

                    }
                    break;
                case "pause":
                    pausePlayback();
                    break;
                case "notice_open":
                    //打开网页
                    //当前是否处于打开中的状态
                    if (!AppInfoUtil.getTopActivityName(this).equals(HybridWebViewActivity.class.getName())) {
                        //如果不是，则打开音频对应的页面
                        ActivityNavigator.startActivity(this, HybridWebViewActivity.class, new BundleBuilder()
                                .putString("intent_extra_key_topage", audio.activeUrl)
                                .getBundle());
                    }

                    break;
                case "progress":
                    // requestedTime is in seconds, e.g. "90" seeks to 90000; a value that is not
                    // an integer makes Integer.valueOf throw.
                    mediaPlayer.seekTo(Integer.valueOf(requestedTime) * 1000);
                    eventPoster.postProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                    break;
                case "reset":
                case "notice_close":
                    //重置播放器
                    onCompletion(mediaPlayer);
                    break;
                case "notice_status":
                    //状态icon
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        playAudio(audio);
                    }
                    break;
                case "close":
                    //是否是当前音频 && 没在播放状态
                    if (currentAudio.equals(audio) && !mediaPlayer.isPlaying()) {
                        //停止前台服务
                        stopForeground(true);
                        //停止service
                        stopSelf();
                    }
                    break;
                default:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // The progress timer is disposed first so that no progress posts follow the pause.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        if (mediaPlayer != null) {
            // Focus is released and pause posted only while actually playing, but the notification
            // refresh and the progress save below run in either case.
            if (mediaPlayer.isPlaying()) {
                audioManager.abandonAudioFocus(audioFocusListener);
                mediaPlayer.pause();

                eventPoster.postPause();
            }


            // Before the first playAudio the notification was never shown, so startForeground is
            // skipped here.
            if (notificationShown) {
                //通知切换UI
                remoteViews.setImageViewResource(R.id.iv_status, R.drawable.audio_play);
                //更新通知栏UI
                startForeground(notificationId, notification);
            }

            // Captured as finals for the async transaction; position and duration are in milliseconds.
            final HybridParamAudio savedAudio = currentAudio;
            final long position = mediaPlayer.getCurrentPosition();
            final long duration = mediaPlayer.getDuration();
            //记录播放进度
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        MedVoiceDb progress = new MedVoiceDb();
                        progress.setId(savedAudio.getAudioId());
                        progress.setDuration(duration);
                        progress.setLastPosition(position);
                        realm.copyToRealmOrUpdate(progress);
                    }
                });
            }

        }
    }

    /**
     * 播放音频
     *
     * @param audio
     */
    private void playAudio(HybridParamAudio audio) {
        LogUtils.v(TAG, "playAudio id" + audio.activeId);
        // A play before onPrepared only shows a toast; a play that switches audio is deferred
        // through pendingPlay instead.
        if (!prepared) {
            ToastUtils.showToast(this, "音频准备中");
            return;
        }
        mediaPlayer.start();
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        //更新前台服务
        // 设置ImageView
        remoteViews.setImageViewResource(R.id.iv_status, R.drawable.audio_pause);
        // 设置显示文本
        remoteViews.setTextViewText(R.id.tv_title, audio.activeTitle);
        remoteViews.setTextViewText(R.id.tv_desc, audio.activeName);
        if (cover != null) {
            remoteViews.setImageViewBitmap(R.id.iv_cover, cover);
        }

        //播放状态按钮事件
        audio.event = "notice_status";
        PendingIntent intentPlay = PendingIntent.getService(this
                , -1, new Intent(this, MedVoiceService.class).putExtra("audio", audio), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_status, intentPlay);

        //关闭事件
        audio.event = "notice_close";
        PendingIntent intentClose = PendingIntent.getService(this
                , -2, new Intent(this, MedVoiceService.class).putExtra("audio", audio), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, intentClose);

        //打开事件
        audio.event = "notice_open";
        PendingIntent intentOpen = PendingIntent.getService(this
                , -3, new Intent(this, MedVoiceService.class).putExtra("audio", audio), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = intentOpen;

        // Posts or refreshes the foreground notification under the current audio's id.
        startForeground(notificationId, notification);

        eventPoster.postPlay();

        //更新进度
        startProgressTimer();
        notificationShown = true;
    }

    /**
     * 初始化音频
     *
     * @param audio
     */
    private void initAudio(HybridParamAudio audio) {
        //新音频初始化
        if (currentAudio.isNew) {
            //暂停当前播放的音频
            pausePlayback();

            //设置新音频相关信息
            currentAudio = audio;
            currentAudio.isNew = false;
            // The player is reset before the new source is set; onPrepared completes the switch. A
            // failing setDataSource is only printed, leaving prepared false, so later plays just
            // show the toast.
            mediaPlayer.reset();
            prepared = false;
            try {
                mediaPlayer.setDataSource(audio.audioUrl);

                //等待资源准备完成，系统回调到onPrepared
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //停止前台服务
            stopForeground(true);


            // activeId must be an integer string, or parseInt throws.
            notificationId = Integer.parseInt(audio.activeId);

            //发送初始化事件
            eventPoster.postInit();

            // cover keeps the previous audio's bitmap until this load arrives, and the
            // notification shows it only at a later playAudio.
            Glide.with(this)
                    .asBitmap()
                    .load(audio.coverUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            cover = resource;
                        }
                    });

        } else {
            //提交的音频与当前音频相同 查看当前音频的播放在播放状态
            if (audio.getAudioId().equals(currentAudio.getAudioId())) {

                //发送初始化事件
                eventPoster.postInit();
                if (mediaPlayer.isPlaying()) {
                    //正在播放时，重新播放以更新音频信息
                    pausePlayback();
                    // The poster's audio is the object just received, so the notification text is
                    // refreshed from the newer parameters.
                    playAudio(eventPoster.getAudio());
                    eventPoster.postPlay();
                    startProgressTimer();
                } else {
                    //发送暂停及进度事件
                    eventPoster.postPause();
                    eventPoster.postProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
            } else {
                //提交的音频与当前音频不同，读取其保存的播放进度
                try (Realm realm = Realm.getDefaultInstance()) {
                    MedVoiceDb progress = realm.where(MedVoiceDb.class).equalTo("id", audio.getAudioId()).findFirst();
                    if (progress != null) {
                        eventPoster.postSingleProgress(progress.getDuration(), progress.getLastPosition());
                    }
                }
            }
        }
    }

    private void startProgressTimer() {
        // Disposing any earlier subscription keeps a single timer running.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }

        // Ticks every second and posts the player's progress; an error is only printed, which ends
        // the stream and so the timer.
        progressDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        eventPoster.postProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        LogUtils.v(TAG, "onPrepared");
        prepared = true;
        try (Realm realm = Realm.getDefaultInstance()) {
            MedVoiceDb progress = realm.where(MedVoiceDb.class).equalTo("id", currentAudio.getAudioId()).findFirst();
            if (progress != null) {
                // Restores the saved position for the newly loaded audio, in the same unit that
                // getCurrentPosition returned when it was saved.
                mediaPlayer.seekTo(progress.getLastPosition());
            }
        }
        eventPoster.postProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());

        // Without a pending play, pausePlayback still runs: it leaves an idle player alone but
        // saves the restored position and refreshes a shown notification.
        if (pendingPlay) {
            pendingPlay = false;
            playAudio(currentAudio);
        } else {
            pausePlayback();
        }
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        LogUtils.v(TAG, "onCompletion");
        // Rewinding before pausePlayback makes the position it saves for this audio the start
        // rather than the end.
        plMediaPlayer.seekTo(0);
        eventPoster.postProgress(plMediaPlayer.getDuration(), 0);
        pausePlayback();
        // isNew forces the next init or play to reload the source, since the service stops here.
        currentAudio.isNew = true;
        //停止前台服务
        stopForeground(true);
        //停止service
        stopSelf();

        eventPoster.postReset();
    }
}
