// Stand-in for Getui's PushManager: starts, gives the app a client id, and delivers pushed payloads to the app's registered push service (deliverPayload); no push server is contacted.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_APP_ID = "appid";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_MESSAGE_ID = "messageid";
    static final String EXTRA_PAYLOAD = "payload";

    private static final PushManager INSTANCE = new PushManager();

    private boolean started;
    private boolean pushOn = true;
    private Class<? extends GTIntentService> intentService;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userPushService) {
        started = true;
        context.startService(new Intent(context, userPushService));
        sendClientId(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        sendClientId(context);
    }

    private void sendClientId(Context context) {
        if (started && intentService != null) {
            context.startService(new Intent(context, intentService).setAction(ACTION_CLIENT_ID)
                    .putExtra(EXTRA_CLIENT_ID, getClientid(context)));
        }
    }

    /** This device's client id: made once, then kept in the app's preferences. */
    public synchronized String getClientid(Context context) {
        if (!started) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        String id = prefs.getString(EXTRA_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_CLIENT_ID, id).apply();
        }
        return id;
    }

    /** Hands a pushed payload to the registered push service; false while push is off or not started. */
    public synchronized boolean deliverPayload(Context context, String taskId, String messageId, byte[] payload) {
        if (!started || !pushOn || intentService == null) {
            return false;
        }
        context.startService(new Intent(context, intentService).setAction(ACTION_MESSAGE)
                .putExtra(EXTRA_APP_ID, context.getPackageName()).putExtra(EXTRA_TASK_ID, taskId)
                .putExtra(EXTRA_MESSAGE_ID, messageId).putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_CLIENT_ID, getClientid(context)));
        return true;
    }

    /** Records the feedback (the real SDK reports it to its server). */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }
}
