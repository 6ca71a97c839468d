/*
 * Debug labels for live message types and live states, used in logs.
 */
package net.milalio.milalio.businese.media.utils;

import com.heaven7.core.util.Logger;

public class LiveStrings {

    /**
     * Known message type codes map to fixed Chinese labels.
     */
    public static String getMessageTypeName(int mt) {
        switch (mt) {
            case 300:
                return "进入房间";
            case 301:
                return "离开房间";
            case 302:
                return "音视频切换";
            case 303:
                return "PPT上传";
            case 304:
                return "PPT控制";
            case 333:
                return "聊天";
            case 340:
                return "直播广播";
            case 341:
                return "点赞给主播";
            case 307:
                return "点赞";
            case 308:
                return "结束直播";
            case 305:
                return "禁言";
            case 335:
                return "单个禁言";
            case 336:
                return "直播状态更改";
            case 306:
                return "禁播";
            default:
                // Unknown codes still return a string that includes the code, so callers can log
                // it directly; for example 999 yields the text ending in mt = 999, you should
                // check.
                return " [ mt error() ]: mt = " + mt + ", you should check";
        }
    }

    /**
     * States 0 to 7 map to LIVE_STATE_ names. Any other value logs a warning and returns the
     * initial None.
     */
    public static String getLiveStateName(int state){
        String str = "None";
        switch (state){
            case 0:
                str = "LIVE_STATE_NONE";
                break;
            case 1:
                str = "LIVE_STATE_VIDEO";
                break;
            case 2:
                str = "LIVE_STATE_VIDEO_PPT";
                break;
            case 3:
                str = "LIVE_STATE_PPT_VIDEO";
                break;
            case 4:
                str = "LIVE_STATE_AUDIO_PPT";
                break;
            case 5:
                str = "LIVE_STATE_AUDIO";
                break;
            case 6:
                str = "LIVE_STATE_PPT";
                break;
            case 7:
                str = "LIVE_STATE_END";
                break;
            default:
                Logger.w("LiveLogHelper", "getStateString", "reached a wrong state, state = " + state);
                break;
        }
        return str;
    }
}
