/*
 * Registers two native modules and two view managers with React Native. It keeps the application
 * context from the most recent module-creation call in a static field for lookup within the
 * package.
 */
package net.milalio.milalio.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.reactnative.modules.CommonRTCModule;
import net.milalio.milalio.reactnative.modules.ReactNotificationModule;
import net.milalio.milalio.reactnative.uicomponents.animationImage.RNAnimationImageViewManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;

public class CommonReactPackage implements ReactPackage {
    private static ReactApplicationContext reactApplicationContext;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The field is static, so each call overwrites the context shared by every instance of
        // this package.
        this.reactApplicationContext = reactContext;
        List<NativeModule> modules = new ArrayList();
        modules.add(new CommonRTCModule(reactContext));
        modules.add(new ReactNotificationModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new SwipeRefreshLayoutManager(),
                new RNAnimationImageViewManager()
        );
    }

    /**
     * Returns null until React has called createNativeModules at least once.
     */
    static ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }


}
