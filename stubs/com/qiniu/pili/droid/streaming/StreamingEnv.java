// Stand-in for PLDroidMediaStreaming's StreamingEnv: the streaming library's start-up (it loads no natives here).
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static boolean isInitialized() {
        return context != null;
    }
}
