package net.milalio.milalio.businese.msg.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.milalio.im.pomelo.DataEvent;
import com.milalio.im.pomelo.IDataListener;
import com.milalio.im.pomelo.PomeloManager;

import io.realm.Realm;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.eventbus.EventBusUtils;

import org.json.JSONObject;

/**
 * Keeps the signed-in user's IM connection alive: start() connects, and every beat (each 30 s, on
 * each (re)login of the connection, or on a "heart_beat" broadcast) reconnects a dropped connection
 * and puts the chat listeners on it, which store each incoming chat message ({"msg": base64 of a
 * protocol Message}) through ImMessageReceiver. stop() ends it.
 */
public class HeartBeatHelper {

    private static final long PERIOD = 30 * 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean started;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            beat();
            handler.postDelayed(this, PERIOD);
        }
    };

    private static final BroadcastReceiver reconnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            beat();
        }
    };

    private static final IDataListener chatListener = new IDataListener() {
        @Override
        public void receiveData(DataEvent dataEvent) {
            JSONObject body = dataEvent.getMessage().optJSONObject("body");
            if (body == null || !body.has("msg")) {
                return;
            }
            final byte[] bytes = Base64.decode(body.optString("msg"), Base64.NO_WRAP);
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ImMessageReceiver.INSTANCE.onReceive(bytes, realm);
                    }
                });
            }
            EventBusUtils.post(8004);
        }
    };

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Context context = MilalioApp.getApplication();
        IntentFilter filter = new IntentFilter(PomeloManager.INTENT_RECONNECT);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(reconnected, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(reconnected, filter);
        }
        PomeloManager.getInstance().initPomelo(context);
        handler.post(tick);
    }

    public static synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(tick);
        MilalioApp.getApplication().unregisterReceiver(reconnected);
        PomeloManager.getInstance().disPomelo();
    }

    public static void beat() {
        if (!started) {
            return;
        }
        PomeloManager manager = PomeloManager.getInstance();
        // Listeners go only onto a live connection (added once each); a dead one is restarted.
        manager.addDataListener("onChat", chatListener);
        manager.addDataListener("onGroupChat", chatListener);
        manager.initPomelo(MilalioApp.getApplication());
    }
}
