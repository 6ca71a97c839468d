package net.milalio.milalio.reactnative;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 原生向 RN 发送事件 (JS 端以 DeviceEventEmitter.addListener(eventName, ...) 接收)
 */
public class ReactNativeEventHelper {

    /**
     * Emits eventName with params to JS; dropped while no React context is running.
     */
    public static void setEvent(String eventName, @Nullable WritableMap params) {
        ReactApplicationContext context = CommonReactPackage.getReactApplicationContext();
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
