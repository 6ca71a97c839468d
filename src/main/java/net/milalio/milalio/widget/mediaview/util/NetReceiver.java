/*
 * Broadcast receiver for connectivity changes. On each broadcast it classifies the current network
 * with getNetInfo and calls every listener. The registered flag makes register and unregister safe
 * to repeat. Both go through the application context, so they pair up whichever context the caller
 * passes. registerReceiver and unregisterReceiver are aliases of register and unregister.
 */
package net.milalio.milalio.widget.mediaview.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity broadcasts and tells its listeners the network type on every change.
 */
public class NetReceiver extends BroadcastReceiver {

    public enum NetInfo {
        NET_NO, NET_UNKNOWN, NET_2G, NET_3G, NET_4G, NET_WIFI
    }

    public interface NetChangeListener {
        void onNetChanged(Context context, NetInfo netInfo);
    }

    /**
     * Holds no duplicates: addListener skips a listener already present.
     */
    private final List<NetChangeListener> listeners = new ArrayList<>();
    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered.
     */
    private boolean registered;

    public void addListener(NetChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetChangeListener listener) {
        listeners.remove(listener);
    }

    public void register(Context context) {
        if (!registered) {
            context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void registerReceiver(Context context) {
        register(context);
    }

    public void unregister(Context context) {
        if (registered) {
            // The flag is cleared before the system call.
            registered = false;
            context.getApplicationContext().unregisterReceiver(this);
        }
    }

    public void unregisterReceiver(Context context) {
        unregister(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetInfo info = getNetInfo(context);
        // Iterates over a copy, so a listener may remove itself or others during its callback.
        for (NetChangeListener listener : new ArrayList<>(listeners)) {
            listener.onNetChanged(context, info);
        }
    }

    /**
     * Also callable without registering, for a one-off check of the current network.
     */
    public static NetInfo getNetInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // count as no network.
        if (ni == null || !ni.isConnected()) {
            return NetInfo.NET_NO;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetInfo.NET_WIFI;
        }
        if (ni.getType() != ConnectivityManager.TYPE_MOBILE) {
            // A connection that is neither Wi-Fi nor mobile is reported as unknown.
            return NetInfo.NET_UNKNOWN;
        }
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetInfo.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetInfo.NET_4G;
            default:
                // Any mobile subtype not listed, including new or unknown ones, counts as 3G.
                return NetInfo.NET_3G;
        }
    }
}
