/*
 * Reacts to network changes by driving a reconnect callback, guarded by a requesting flag. When a
 * 2G, 3G, 4G or Wi-Fi network is reported and autoReconnect is false, tryReconnect runs; other
 * network states are ignored.
 */
package net.milalio.milalio.businese.home.extra;

import android.content.Context;

import net.milalio.milalio.widget.mediaview.util.NetReceiver;

public class NetworkReconnector implements NetReceiver.NetChangeListener {

    public interface ReconnectCallback{
        void onReconnect(Context cxt);
        void onConnected(Context cxt);
        void onReset();
    }

    private final ReconnectCallback callback ;
    private boolean autoReconnect;
    private boolean requesting;

    public NetworkReconnector(ReconnectCallback callback) {
        this.callback = callback;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public void onNetChanged(Context context, NetReceiver.NetInfo netInfo) {
        switch (netInfo){
            case NET_2G:
            case NET_3G:
            case NET_4G:
            case NET_WIFI:
                if(!autoReconnect){
                    tryReconnect(context);
                }
                break;

            default:
        }
    }
    public void tryReconnect(Context context){
        // The flag is set before the callbacks, so later calls do nothing until
        // setRequesting(false) clears it; onReconnect always runs before onConnected.
        if(!requesting){
            requesting = true;
            callback.onReconnect(context);
            callback.onConnected(context);
        }
    }
    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            callback.onReset();
            requesting = false;
        }
    };

}
