/*
 * Forwards audio commands from a page to MedVoiceService. onAction parses the JSON param into
 * HybridParamAudio, attaches the request id and callback name, and starts the service with the
 * object as the "audio" intent extra. The EVENT_ constants are string values for audio events, and
 * onAction itself never reads them.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;
import android.content.Intent;

import com.milalio.hybridsdk.param.HybridParamAudio;

import net.milalio.milalio.businese.medvoice.MedVoiceService;

public class HybridActionAudio extends HybridAction {

    /**
     * 初始化播放器
     */
    public static final String EVENT_INIT = "init";
    /**
     * 播放
     */
    public static final String EVENT_PLAY = "play";
    /**
     * 暂停播放
     */
    public static final String EVENT_PAUSE = "pause";
    /**
     * 关闭播放器
     */
    public static final String EVENT_CLOSE = "close";
    /**
     * 播放进度(多音频播放)
     */
    public static final String EVENT_PROGRESS = "progress";
    /**
     * 播放进度
     */
    public static final String EVENT_PROGRESS_SINGLE = "progress_single";

    /**
     * 重置播放器
     */
    public static final String EVENT_RESET = "reset";

    public static final String EVENT_NOTICE_OPEN = "notice_open";

    public static final String EVENT_NOTICE_CLOSE = "notice_close";

    public static final String EVENT_NOTICE_STATUS = "notice_status";

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamAudio audio = mGson.fromJson(param, HybridParamAudio.class);
        audio.id = id;
        audio.callback = callback;
        Intent intent = new Intent(context, MedVoiceService.class);
        intent.putExtra("audio", audio);
        // startService hands the intent to the service and starts the service first if it is not
        // running, so each call delivers one command.
        context.startService(intent);
    }
}
