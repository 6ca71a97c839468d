/*
 * Hosts a React Native page whose JavaScript module is chosen at launch. The four launch methods
 * differ only in module name and all go through launch, which puts module, route and params into
 * the intent. onCreate loads the named module, and the delegate builds its initial props from a
 * copy of params plus the route. A location client is created on first request and stopped in
 * onDestroy.
 */
package net.milalio.milalio.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * RN 页面: 组件为模块名 (IR/CS/MC/TS), 页面 route 与其余参数作为初始属性传给组件
 */
public class MilalioReactActivity extends ReactActivity {
    private static final String EXTRA_MODULE = "module";
    private static final String EXTRA_ROUTE = "route";
    private static final String EXTRA_PARAMS = "params";

    private LocationClient mLocationClient;

    public static void launchIRReactActivity(Context context, String route, Bundle params) {
        launch(context, "IR", route, params);
    }

    public static void launchCSReactActivity(Context context, String route, Bundle params) {
        launch(context, "CS", route, params);
    }

    public static void launchMCReactActivity(Context context, String route, Bundle params) {
        launch(context, "MC", route, params);
    }

    public static void launchTSReactActivity(Context context, String route, Bundle params) {
        launch(context, "TS", route, params);
    }

    private static void launch(Context context, String module, String route, Bundle params) {
        Intent intent = new Intent(context, MilalioReactActivity.class);
        intent.putExtra(EXTRA_MODULE, module);
        intent.putExtra(EXTRA_ROUTE, route);
        intent.putExtra(EXTRA_PARAMS, params);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The delegate is made in the constructor, before there is an intent, so it gets no component
     * and onCreate loads the one the intent names.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, null) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle params = getIntent().getBundleExtra(EXTRA_PARAMS);
                // params is copied into a new Bundle so adding the route leaves the intent's own
                // bundle unchanged; with params {id=5} and route "home" the props are {id=5,
                // route="home"}, and with no params they hold only the route.
                Bundle options = params == null ? new Bundle() : new Bundle(params);
                // Written last, so it overwrites any "route" entry that came in params.
                options.putString(EXTRA_ROUTE, getIntent().getStringExtra(EXTRA_ROUTE));
                return options;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module name comes from the intent here, and the launch options are read from the
        // same intent, so both must already be set when the activity starts.
        loadApp(getIntent().getStringExtra(EXTRA_MODULE));
    }

    /**
     * The location client of this page, made on first use and stopped with the page.
     */
    public LocationClient getLocationClient() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        return mLocationClient;
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Only stopped if getLocationClient was ever called, and stopped before
            // super.onDestroy tears down the page.
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
