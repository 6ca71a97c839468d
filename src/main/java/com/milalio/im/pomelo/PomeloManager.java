/*
 * Keeps one IM connection alive as a process-wide singleton. After setPomeloCallbac and
 * setIMConfig, initPomelo posts a reconnect task on the main-thread handler. That task opens a
 * gate client, asks it for the real host and port, then replaces it with the main PomeloClient.
 * Listeners on that client turn disconnects into delayed retries, kicks into a fresh start, and
 * incoming chat routes into IPomeloCallback calls. A null mPomeloClient is the shared offline
 * signal: the reconnect task only acts then, and send methods report onOffline instead of sending.
 * mReconnectEnabled is lowered around deliberate disconnects so that disconnect listeners skip the
 * retry.
 */
package com.milalio.im.pomelo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milalio.im.util.JsonUtil;
import com.milalio.im.util.NetworkCompatUtil;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class PomeloManager {

    private static final String TAG = "PomeloManager";

    private static final boolean DEBUG = true;

    /**
     * Hooks the host app supplies. getOfflineMessage is called right after the main client is
     * created, and the receive methods for each pushed chat message. onOffline gets the caller's
     * callback when a request finds no connection, and the manager does not invoke that callback
     * itself. onKick is called when the device-info reply carries code 403.
     */
    public interface IPomeloCallback {

        /**
         * 需要提供该方法，PomeloManager 将在需要时会去获取当前用户 id，如果为空，表示用户尚未登录，取消IM服务初始化 防止连接时 Session 错误
         */
        String getUserId();

        void getOfflineMessage();

        /**
         * 连接IM服务时发送的设备信息，如 deviceId， deviceToken，用户信息等；为 null 时不发送
         */

        JSONObject getDeviceInfo();

        void onReceiveSingleChatMessage(DataEvent event);

        void onReceiveGroupChatMessage(DataEvent event);

        void onOffline(IServerResponseCallback callback);

        void onKick();
    }

    /**
     * Routes and the gate address, read from Properties. im_host and im_port point at the gate
     * server; the chat server address comes from the gate reply.
     */
    public static final class IMConfig {

        /**
         * Reads each route under its KEY_ constant, and routes that are absent stay null. im_port
         * must be present and numeric, or Integer.parseInt throws NumberFormatException.
         * reconnect_time falls back to 5000 ms only when the key is missing.
         */
        public static IMConfig from(Properties properties) {

            IMConfig config = new IMConfig();

            config.route_default = properties.getProperty(KEY_DEFAULT_ROUTE);
            config.route_send_single_chat = properties.getProperty(KEY_SEND_CHAT_SINGLE);
            config.route_receive_single_chat = properties.getProperty(KEY_RECEIVE_CHAT_SINGLE);

            config.route_send_group_chat = properties.getProperty(KEY_SEND_CHAT_GROUP);
            config.route_receive_group_chat = properties.getProperty(KEY_RECEIVE_CHAT_GROUP);

            config.route_operate_group = properties.getProperty(KEY_OPERATE_GROUP);

            config.route_gate = properties.getProperty(KEY_GATE);
            config.route_kick = properties.getProperty(KEY_KICK);
            config.im_host = properties.getProperty(KEY_IM_HOST);
            config.im_port = Integer.parseInt(properties.getProperty(KEY_IM_PORT));

            if (properties.containsKey(KEY_RECONNECT_TIME)) {
                config.reconnectTime = Integer.parseInt(properties.getProperty(KEY_RECONNECT_TIME));
            } else {
                config.reconnectTime = DEFAULT_RECONNECT_TIME;
            }

            return config;
        }

        public String route_default;
        public String route_send_single_chat;
        public String route_receive_single_chat;

        public String route_send_group_chat;
        public String route_receive_group_chat;

        public String route_operate_group;

        public String route_gate;
        public String route_kick;
        public String im_host;
        public int im_port;
        /**
         * Delay in milliseconds between reconnect attempts; twice this value is also the minimum
         * gap between two gate connections.
         */
        public int reconnectTime;
    }

    /**
     * 5 * 1000 = 5000 ms, used when reconnect_time is absent, or zero as given to setIMConfig.
     */
    private static final int DEFAULT_RECONNECT_TIME = 5 * 1000;

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation happen once across threads.
     */
    private static class Creator {
        public static final PomeloManager INSTANCE = new PomeloManager();
    }

    public static PomeloManager getInstance() {
        return Creator.INSTANCE;
    }

    private IPomeloCallback mCallback;
    private IMConfig mConfig;

    public void setPomeloCallbac(IPomeloCallback callback) {
        mCallback = callback;
    }

    public void setIMConfig(IMConfig config) {
        mConfig = config;
        // A zero delay would make the reconnect task repost itself with no pause, so zero becomes
        // 5000 ms. The config is kept by reference, so the caller's object is changed too.
        if (mConfig.reconnectTime == 0) {
            mConfig.reconnectTime = DEFAULT_RECONNECT_TIME;
        }
    }

    private PomeloManager() {
    }

    public static final String INTENT_RECONNECT = "com.milalio.im.RECONNECT";
    public static final String INTENT_KICKED = "com.milalio.im.KICKED";
    public static final String INTENT_DISCONNECT = "com.milalio.im.DISCONNECT";

    public static final String KEY_DEFAULT_ROUTE = "route_default";

    public static final String KEY_SEND_CHAT_SINGLE = "route_send_single_chat";
    public static final String KEY_RECEIVE_CHAT_SINGLE = "route_receive_single_chat";

    public static final String KEY_SEND_CHAT_GROUP = "route_send_group_chat";
    public static final String KEY_RECEIVE_CHAT_GROUP = "route_receive_group_chat";

    public static final String KEY_OPERATE_GROUP = "route_operate_group";

    public static final String KEY_GATE = "route_gate";
    public static final String KEY_KICK = "route_kick";

    public static final String KEY_IM_HOST = "im_host";
    public static final String KEY_IM_PORT = "im_port";

    public static final String KEY_RECONNECT_TIME = "reconnect_time";

    /**
     * Main chat connection. It is set when the gate reply arrives and reset to null by its own
     * disconnect listener.
     */
    private volatile PomeloClient mPomeloClient;
    private String mServerHost;
    private int mServerPort;

    /**
     * Temporary connection to the gate server, held only until it reports the chat server address
     * or drops.
     */
    private PomeloClient mGateClient;

    private Context mContext;

    /**
     * Start time of the last gate attempt. It begins at 0, so the first attempt is never
     * throttled.
     */
    private long mLastConnectTime;

    /**
     * Lowered while a connection is closed on purpose so that disconnect listeners skip
     * rescheduling. disPomelo leaves it lowered until initPomelo raises it again.
     */
    private volatile boolean mReconnectEnabled = true;

    /**
     * Reconnect runs are posted here, so gate setup runs on the main looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as a no-op; initPomelo does the work.
     */
    @Deprecated
    public synchronized void init(final Context context) {
    }

    /**
     * Checks run in this order: a missing callback throws, a null user id returns quietly (so no
     * config is needed while logged out), and a missing config throws. Only then is the reconnect
     * task scheduled.
     */
    public synchronized void initPomelo(final Context context) {
        mReconnectEnabled = true;
        mContext = context.getApplicationContext();
        if (mCallback == null) {
            throw new IllegalStateException("you must call setPomeloCallbac(...) first");
        }

        String userId = mCallback.getUserId();
        if (userId == null) {
            Log.i("pomelo", "called init(), but userid == null");
            return;
        }

        if (mConfig == null) {
            throw new IllegalStateException("you must call setIMConfig(...) first");
        }

        // Removing before posting leaves at most one pending run, so repeated calls do not start
        // parallel gate attempts.
        mHandler.removeCallbacks(mReconnectRunnable);
        mHandler.post(mReconnectRunnable);
    }

    /**
     * Each run ends either with a retry posted or with a gate request in flight, whose callbacks
     * drive the next step.
     */
    private final Runnable mReconnectRunnable = new Runnable() {

        @Override
        public void run() {
            // Has no effect once the main client exists, so a leftover retry after a successful
            // connect does nothing.
            if (mPomeloClient == null) {
                boolean shouldReconnect = mReconnectEnabled;
                // With network, onCeateClient decides: false (throttled) means retry later, and
                // true means a gate attempt started and its listeners take over. Without network,
                // the task keeps polling every reconnectTime while reconnect is enabled.
                if (isConnected()) {
                    shouldReconnect = !onCeateClient();
                }

                if (shouldReconnect) {
                    mHandler.postDelayed(this, mConfig.reconnectTime);
                }

                if (DEBUG) {
                    Log.i(TAG, "mReconnectRunnable_run , shouldReconnect = " + shouldReconnect + "; isConnected() = " + isConnected());
                }
            }
        }
    };

    /**
     * 获取服务器地址及端口
     */
    private boolean onCeateClient() {
        final long currentTime = System.currentTimeMillis();

        boolean normal = true;

        if (mPomeloClient == null) {
            // Throttle example: with reconnectTime 5000, a new gate connection is made only if
            // more than 10000 ms have passed since the last one. At 7000 ms the method returns
            // false and the caller posts a retry.
            if (currentTime - mLastConnectTime > mConfig.reconnectTime * 2) {
                mLastConnectTime = System.currentTimeMillis();

                // An older gate client is still held when a gate attempt got no reply.
                if (mGateClient != null) {
                    // Close the stale gate quietly so its disconnect listener does not retry.
                    boolean reconnectEnabled = mReconnectEnabled;
                    mReconnectEnabled = false;
                    mGateClient.disconnect();
                    mReconnectEnabled = reconnectEnabled;
                }
                // The gate is reached at the configured host and port, and the uid request is sent
                // right after init.
                mGateClient = new PomeloClient(mConfig.im_host, mConfig.im_port);
                mGateClient.init();
                sendGateRequest();
            } else {
                normal = false;
            }
        }

        if (DEBUG) {
            Log.i(TAG, "onCeateClient() : result : normal = " + normal);
        }

        return normal;
    }

    /**
     * 处理gate请求
     */
    private void sendGateRequest() {
        // The gate request body is {"uid": current user id}.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", mCallback.getUserId());
        try {
            mGateClient.request(mConfig.route_gate, new JSONObject(JsonUtil.mapToJson(map)),
                    new IServerResponseCallback() {
                        @Override
                        public void onResponse(JSONObject msg) {
                            if (DEBUG) {
                                Log.i(TAG, " sendGateRequest mGateClient get real host and port, jsonObject = " + msg);
                            }
                            try {
                                // The gate reply must carry host and port, with port read as a
                                // string and parsed. A missing or non-numeric value ends in the
                                // catch below before any main client is created.
                                mServerHost = msg.getString("host");
                                mServerPort = Integer.parseInt(msg.getString("port"));

                                // Reconnect is disabled around this planned disconnect so the
                                // gate's disconnect listener does not schedule a retry while the
                                // main client is being set up.
                                mReconnectEnabled = false;

                                mGateClient.disconnect();

                                mReconnectEnabled = true;
                                mGateClient = null;
                                initPomeloClient();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Covers gate failures: if the gate drops while reconnect is enabled, it is discarded
            // and the whole sequence is retried after reconnectTime.
            mGateClient.addDataListener("disconnect", new IDataListener() {

                @Override
                public void receiveData(DataEvent event) {
                    if (DEBUG) {
                        Log.i(TAG, " sendGateRequest mGateClient disconnect listener , mReconnectEnabled = " + mReconnectEnabled);
                    }

                    if (mReconnectEnabled) {
                        mGateClient = null;
                        mHandler.postDelayed(mReconnectRunnable, mConfig.reconnectTime);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (DEBUG) {
                Log.i(TAG, " sendGateRequest Exception  = " + e.getMessage());
            }
        }
    }

    private void initPomeloClient() {
        if (DEBUG) {
            Log.i(TAG, " initPomeloClient .....");
        }
        // Listeners are attached before init() so they are in place once the client starts
        // producing events. Offline messages are requested right after init, without waiting for
        // the connected event.
        mPomeloClient = new PomeloClient(mServerHost, mServerPort);
        registClientConnectListener();
        mPomeloClient.init();
        mCallback.getOfflineMessage();
    }

    /**
     * 注册服务器联接、互踢 以固定的listener
     */
    private void registClientConnectListener() {
        if (DEBUG) {
            Log.i(TAG, " registClientConnectListener .....");
        }

        mPomeloClient.addDataListener("disconnect", new IDataListener() {

            @Override
            public void receiveData(DataEvent event) {
                if (DEBUG) {
                    Log.i(TAG, "mPomeloClient : Disconnect");
                }
                // Clearing the field marks the manager offline: send methods then call onOffline,
                // and the reconnect task is allowed to act.
                mPomeloClient = null;
                mContext.sendBroadcast(new Intent(INTENT_DISCONNECT));

                if (mReconnectEnabled) {
                    mHandler.postDelayed(mReconnectRunnable, mConfig.reconnectTime);
                }
            }
        });

        mPomeloClient.addDataListener("connected", new IDataListener() {

            @Override
            public void receiveData(DataEvent event) {
                if (DEBUG) {
                    Log.i(TAG, "mPomeloClient: connected ");
                }
                // Every connect, including reconnects, resends the device info.
                sendDeviceInfo();
            }
        });
        mPomeloClient.addDataListener(mConfig.route_kick,
                new IDataListener() {

                    @Override
                    public void receiveData(DataEvent event) {
                        if (DEBUG) {
                            Log.i(TAG, "mPomeloClient: route_kick ");
                        }

                        // A kick message closes the current connection without an automatic retry,
                        // then runs initPomelo again. That starts over from the gate if a user id
                        // is still available.
                        disconnectPomelo();
                        initPomelo(mContext);
                    }

                });

        mPomeloClient.addDataListener(mConfig.route_receive_single_chat,
                new IDataListener() {
                    @Override
                    public void receiveData(DataEvent event) {
                        // Chat pushes are forwarded unchanged; the callback decides what the event
                        // holds.
                        mCallback.onReceiveSingleChatMessage(event);
                    }
                });

        mPomeloClient.addDataListener(mConfig.route_receive_group_chat,
                new IDataListener() {
                    @Override
                    public void receiveData(DataEvent event) {
                        mCallback.onReceiveGroupChatMessage(event);
                    }
                });
    }

    /************************************************************************/
    /* Add Listener */
    /************************************************************************/

    public void setDataListener(String route, IDataListener listener){
        // Route listeners can only be attached to a live main client; with none, the call is
        // printed and dropped. A client created later gets only the fixed listeners from
        // registClientConnectListener, so listeners must be added again after each reconnect.
        if (mPomeloClient == null) {
            System.out.println("called [ addDataListener() ] : mPomeloClient == null , route = " + route);
        } else {
            mPomeloClient.setDataListener(route, listener);
        }
    }

    public void addDataListener(String route, IDataListener listener){
        if (mPomeloClient == null) {
            System.out.println("called [ addDataListener() ] : mPomeloClient == null , route = " + route);
        } else {
            mPomeloClient.addDataListener(route, listener);
        }
    }

    public void sendDeviceInfo() {
        // A null device info skips the request, so neither the kicked nor the reconnect broadcast
        // is sent.
        JSONObject deviceInfo = mCallback.getDeviceInfo();

        if (DEBUG) {
            Log.i(TAG, " sendDeviceInfo ..... deviceInfo = " + deviceInfo);
        }

        if (deviceInfo != null) {
            if (DEBUG) {
                Log.i(TAG, mConfig.route_default + "-----------------");
            }
            requestToServerForResult(mConfig.route_default,
                    deviceInfo,
                    new IServerResponseCallback() {
                        @Override
                        public void onResponse(JSONObject msg) {
                            if (DEBUG) {
                                Log.i(TAG, " sendDeviceInfo ..... requestToServerForResult  onResponse = " + msg);
                            }
                            try {
                                // Code 403 is treated as a kick and reported through INTENT_KICKED
                                // and onKick. Any other code is announced as a completed
                                // (re)connect with INTENT_RECONNECT.
                                if (msg.getInt("code") == 403) {
                                    mContext.sendBroadcast(new Intent(INTENT_KICKED));
                                    mCallback.onKick();
                                } else {
                                    mContext.sendBroadcast(new Intent(INTENT_RECONNECT));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (DEBUG) {
                                    Log.i(TAG, " sendDeviceInfo ..... requestToServerForResult  Exception = " + e.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    public void sendMessage(String text, IServerResponseCallback callback) {
        try {
            // text must be a JSON object string. If parsing fails, the exception is only printed
            // and callback is never called.
            JSONObject chatObject = new JSONObject(text);
            requestToServerForResult(mConfig.route_send_single_chat,
                    chatObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGroupMessage(String text, IServerResponseCallback callback) {
        try {
            // Same as sendMessage, on the group chat route.
            JSONObject chatObject = new JSONObject(text);
            requestToServerForResult(
                    mConfig.route_send_group_chat, chatObject,
                    callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendOperationGroupMessage(String text, IServerResponseCallback callback) {
        try {
            // Same as sendMessage, on the group operation route.
            JSONObject chatObject = new JSONObject(text);
            requestToServerForResult(
                    mConfig.route_operate_group, chatObject,
                    callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestToServerForResult(String route, String msg, IServerResponseCallback callback) {
        // Unlike the private overload, finding no client here also reruns initPomelo when a
        // context is known. An offline send therefore both reports onOffline and triggers a
        // reconnect, while a msg that is not valid JSON is only logged.
        if (mPomeloClient == null) {
            if (DEBUG) {
                Log.i(TAG, "requestToServerForResult : pomelo is dead.");
            }
            mCallback.onOffline(callback);
            if (mContext != null) {
                initPomelo(mContext);
            }
        } else {
            try {
                mPomeloClient.request(route, new JSONObject(msg), callback);
            } catch (JSONException e) {
                e.printStackTrace();
                if (DEBUG) {
                    Log.i(TAG, "requestToServerForResult : JSONException = " + e.getMessage());
                }
            }
        }
    }

    private void requestToServerForResult(String route, JSONObject msg, IServerResponseCallback callback) {
        // Used by the send helpers: being offline means onOffline only, with no restart of the
        // connection.
        if (mPomeloClient == null) {
            mCallback.onOffline(callback);
        } else {
            mPomeloClient.request(route, msg, callback);
        }
    }

    public void disconnectPomelo() {
        if (DEBUG) {
            Log.i(TAG, "disconnect : mPomeloClient = " + mPomeloClient);
        }

        // Reconnect is off only for the duration of disconnect(). If the disconnect listener runs
        // within that call, it still clears mPomeloClient and broadcasts INTENT_DISCONNECT but
        // posts no retry.
        if (mPomeloClient != null) {
            mReconnectEnabled = false;
            mPomeloClient.disconnect();
            mReconnectEnabled = true;
        }
    }

    public void disPomelo() {
        // Stops for good: reconnect stays disabled and any queued retry is removed; only
        // initPomelo turns it back on.
        mReconnectEnabled = false;
        mHandler.removeCallbacks(mReconnectRunnable);
        if (mPomeloClient != null) {
            mPomeloClient.disconnect();
        }
    }

    private boolean isConnected() {
        // Reports whether the device has network, not whether the socket is up; it is false until
        // initPomelo stores a context.
        return mContext == null ? false : NetworkCompatUtil.haveNetwork(mContext);
    }

}
