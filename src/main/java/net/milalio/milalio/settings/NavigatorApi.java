package net.milalio.milalio.settings;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.baidu.location.BDLocation;
import com.tencent.smtt.sdk.WebView;

import java.util.Locale;

import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * The web page's device calls: motion (accelerometer), heading (compass) and position, answered
 * to the page through {@link JsInterfaceImpl#doCallBack}.
 */
final class NavigatorApi {

    private static SensorManager sensorManager;
    private static SensorEventListener motionListener;
    private static WebView positionView;

    private NavigatorApi() {
    }

    /**
     * Reports the acceleration (x, y, z) once, or on every change until cleared.
     *
     * @param rate the sensor rate (SensorManager.SENSOR_DELAY_*)
     */
    static void requestAcceleration(WebView webView, Activity activity, int rate, String callback, boolean once) {
        watch(webView, activity, Sensor.TYPE_ACCELEROMETER, rate, callback, once, false);
    }

    /** Reports the compass heading in degrees once, or on every change until cleared. */
    @SuppressWarnings("deprecation")
    static void requestHeading(WebView webView, Activity activity, int rate, String callback, boolean once) {
        watch(webView, activity, Sensor.TYPE_ORIENTATION, rate, callback, once, true);
    }

    /** Reports the current position, or an empty answer when none came within interval ms. */
    static void requestPosition(WebView webView, Activity activity, int interval, final String callback) {
        positionView = webView;
        MapUtils.requestLocation(activity, interval, new MapUtils.OnMapLocatedListener() {
            @Override
            public void onMapLocated(BDLocation location) {
                WebView view = positionView;
                if (view == null) {
                    return;
                }
                JsInterfaceImpl.doCallBack(view, callback, location == null ? ""
                        : String.format(Locale.US, "{\"latitude\":%f,\"longitude\":%f}",
                        location.getLatitude(), location.getLongitude()));
            }
        });
    }

    static void clearMotionWatch() {
        if (sensorManager != null && motionListener != null) {
            sensorManager.unregisterListener(motionListener);
        }
        motionListener = null;
    }

    static void clearGeolocationWatch() {
        positionView = null;
    }

    /** The page is no longer shown: motion reports stop. */
    static void pause() {
        clearMotionWatch();
    }

    /** Drops the pending answers to the page. */
    static void flush() {
        clearGeolocationWatch();
    }

    private static void watch(final WebView webView, Activity activity, int type, int rate, final String callback,
                              final boolean once, final boolean heading) {
        clearMotionWatch();
        sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(type);
        if (sensor == null) {
            JsInterfaceImpl.doCallBack(webView, callback, "");
            return;
        }
        motionListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                String data = heading ? String.format(Locale.US, "{\"heading\":%f}", event.values[0])
                        : String.format(Locale.US, "{\"x\":%f,\"y\":%f,\"z\":%f}",
                        event.values[0], event.values[1], event.values[2]);
                JsInterfaceImpl.doCallBack(webView, callback, data);
                if (once) {
                    clearMotionWatch();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(motionListener, sensor, rate);
    }
}
