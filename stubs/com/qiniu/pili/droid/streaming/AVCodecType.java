// Stand-in for PLDroidMediaStreaming's AVCodecType: which encoders a streaming session uses.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC,
    SW_AUDIO_CODEC
}
