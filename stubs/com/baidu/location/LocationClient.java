// Stand-in for the Baidu Location SDK's LocationClient: no positioning service runs here, so start() reports the location kept in the "baidu_location" preferences (latitude, longitude, city, street), or "no fix" without one.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String SETTINGS = "baidu_location";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        started = true;
        // Only one report is posted, read from the baidu_location preferences. The SDK's client
        // instead locates the device and can keep reporting at the scan interval set in its
        // options.
        handler.post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }

    private void report() {
        List<BDLocationListener> targets;
        synchronized (this) {
            if (!started) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        BDLocation location = read();
        for (BDLocationListener listener : targets) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation read() {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        String lat = prefs.getString("latitude", null);
        String lng = prefs.getString("longitude", null);
        try {
            if (lat != null && lng != null) {
                return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                        prefs.getString("city", null), prefs.getString("street", null));
            }
        } catch (NumberFormatException e) {
            // a malformed setting is no fix
        }
        return new BDLocation();
    }
}
