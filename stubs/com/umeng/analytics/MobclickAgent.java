// Stand-in for Umeng's MobclickAgent analytics: records the configuration it is started with, reports nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Start-up keeps the config and logs its channel and scenario; crashEnabled sets up no crash
 * catching, unlike Umeng's SDK.
 */
public class MobclickAgent {

    private static UMAnalyticsConfig config;

    public static void startWithConfigure(UMAnalyticsConfig configure) {
        config = configure;
        Log.v("MobclickAgent", "started: channel=" + configure.channel + ", scenario=" + configure.scenarioType);
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {

        final Context context;
        final String appKey;
        final String channel;
        final EScenarioType scenarioType;
        final boolean crashEnabled;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType scenarioType, boolean crashEnabled) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
            this.scenarioType = scenarioType;
            this.crashEnabled = crashEnabled;
        }
    }
}
