// Stand-in for PLDroidMediaStreaming's StreamingStateChangedListener: receives the session's states.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {

    void onStateChanged(StreamingState state, Object extra);
}
