// Stand-in for PLDroidMediaStreaming's StreamingSessionListener: asked whether the app restarts a dropped stream itself.
package com.qiniu.pili.droid.streaming;

public interface StreamingSessionListener {

    boolean onRestartStreamingHandled(int code);
}
