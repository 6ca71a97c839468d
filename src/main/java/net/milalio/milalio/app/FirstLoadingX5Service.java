/*
 * Handles each start request on the IntentService worker thread by calling QbSdk.preInit with this
 * service as context, pre-initialising the X5 web engine off the main thread.
 */
package net.milalio.milalio.app;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;

/**
 * tbs x5 初始化服务：加载X5服务
 */
public class FirstLoadingX5Service extends IntentService {

    public FirstLoadingX5Service() {
        super("FirstLoadingX5Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        QbSdk.preInit(this);
    }
}
