/*
 * Keeps one Pomelo chat connection for the signed-in user. A gate client connects first and is
 * asked, with the user id, for a connector host and port. The gate client is then closed, and a
 * second client connects to that address and registers its listeners; once it reports connected it
 * sends the user's device and session details, while an HTTP request fetches offline messages.
 * Incoming direct and group messages are parsed with Gson and passed to MsgManager. A disconnect
 * on either client clears both and schedules a rebuild from the gate on the main thread, unless
 * reConnectEnable is false when the event is handled.
 */
package net.milalio.milalio.msg.pomelo;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.http.ResponseListener;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.msg.entity.PomeloMessage;
import net.milalio.milalio.util.AppLog;
import net.milalio.milalio.util.ErrorHandler;
import net.milalio.milalio.util.SignUtil;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.pomelo.PomeloCallback;
import net.milalio.milalio.widget.pomelo.PomeloClient;
import net.milalio.milalio.widget.pomelo.PomeloData;
import net.milalio.milalio.widget.pomelo.PomeloListener;

import org.json.JSONObject;

class PomeloManager {

    /**
     * Set by the first getInstance call and then reused for every later call.
     */
    public static PomeloManager mPomeloManager = null;
    private final String OFFLINE_INTERFACE = ApiUrls.BASE_URL + "/msgs/get";
    public static final String SEND_MESSAGE_ROUT = "chat.chatHandler.sendByP2P";
    public static final String SEND_GROUP_ROUTE = "chat.chatHandler.sendByGroup";
    public static final String OPERATION_GROUP_ROUTE = "connector.entryHandler.group";
    public static final String RECEIVE_MESSAGE_ROUTE = "onChat";
    public static final String RECEIVE_GROUP_ROUTE = "onGroupChat";
    private final String DEFAULT_ROUTE = "connector.entryHandler.entry";
    private final String GATE_HOST = ApiUrls.GATE_HOST;
    private final String GATE_ROUTE = "gate.gateHandler.queryEntry";
    private final int GATE_PORT = ApiUrls.GATE_PORT;
    private ListRequest mLoader;
    Gson mGson;
    Handler mHandler;
    Boolean reConnectEnable;
    PomeloClient mPomeloClient;
    PomeloClient mGateClient;
    String serverHost;
    int serverPort;
    /**
     * Reconnect delay in milliseconds. init also uses it, doubled, as the minimum gap between gate
     * connection attempts.
     */
    int RECONNECT_TIME = 5000;
    /**
     * Written by onCeateClient. Its starting value of 0 lets the first init call pass the time
     * check.
     */
    private long lastConnectTime = 0;
    /**
     * Cleared when the server sends onKick, so init stops reconnecting until initOnkickLock sets
     * it again.
     */
    Boolean onKickLock = true;

    public static PomeloManager getInstance() {
        if (mPomeloManager == null)
            mPomeloManager = new PomeloManager();
        return mPomeloManager;
    }

    private PomeloManager() {
        mGson = new Gson();
        // The handler is bound to the main looper, so delayed reconnects run onCeateClient on the
        // main thread.
        mHandler = new Handler(Looper.getMainLooper());
        reConnectEnable = true;
    }

    /**
     * 获取用户离线消息
     */
    private void getOfflineMessage() {
        // Common request parameters plus the current user id as a string.
        HashMap<String, Object> para = CommonParams.getInstance().getCommonParams();
        para.put("userId", UserManager.getUserId() + "");
        mLoader = new ListRequest(OFFLINE_INTERFACE, para, PomeloMessage.class, new ResponseListener<BaseListEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error);
            }

            @Override
            public void onResponse(BaseListEntity response) {
                if (response.isSuccess()) {
                    // ListRequest was given PomeloMessage.class, so the list entries are treated
                    // as PomeloMessage. A null list is skipped without error.
                    List<PomeloMessage> list = (List<PomeloMessage>) response.getData().getList();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // The true flag marks each message as delivered offline; live pushes
                            // below pass false.
                            MsgManager.getInstance().onReceive(list.get(i), true);
                        }
                    }
                } else
                    ErrorHandler.handle(response.getCode());
            }
        });
        mLoader.load();
    }

    final void initPomeloClient() {
        // serverHost and serverPort must already hold the gate's answer, so this runs only from
        // the gate reply callback.
        mPomeloClient = new PomeloClient(serverHost, serverPort);
        registClientConnectListener();
        mPomeloClient.connect();
        // Offline messages are requested as soon as connect is called, not after the connected
        // event.
        getOfflineMessage();
    }

    //网关

    /**
     * 创建网关客户端
     */
    final void onCeateClient() {
        // Recorded before connecting so that init can throttle repeated attempts.
        lastConnectTime = System.currentTimeMillis();
        mGateClient = new PomeloClient(GATE_HOST, GATE_PORT);
        registGateConnectListener();
        mGateClient.connect();
        // The gate query is sent right after connect. Its reply drives the switch to the connector
        // client.
        sendGateRequest();
    }

    /**
     * 断线重连runnable
     */
    Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            onCeateClient();
        }
    };

    /**
     * 注册客户端监听
     */
    private void registClientConnectListener() {

        mPomeloClient.on("disconnect", new PomeloListener() {
            @Override
            public void receiveData(PomeloData event) {
                // Both clients are dropped, so the rebuild always asks the gate for a fresh
                // connector address.
                if (reConnectEnable) {
                    mGateClient = null;
                    mPomeloClient = null;
                    mHandler.postDelayed(reConnectRunnable, RECONNECT_TIME);
                }
            }
        });

        mPomeloClient.on("connected", new PomeloListener() {
            @Override
            public void receiveData(PomeloData event) {
                // Registration with the connector happens only after the socket reports connected.
                sendDeviceInfo();
            }
        });

        mPomeloClient.on("onKick", new PomeloListener() {
            @Override
            public void receiveData(PomeloData event) {
                // The server removed this session. After disconnecting, the lock is cleared so
                // init will not reconnect on its own.
                disconnect();
                onKickLock = false;
            }
        });

        mPomeloClient.on(RECEIVE_MESSAGE_ROUTE, new PomeloListener() {
            @Override
            public void receiveData(PomeloData event) {
                AppLog.log("info", event.getJson().toString());
                String messageString = event.getJson().toString();
                // The whole event JSON is the message, unlike group pushes, which wrap it in a
                // body field.
                PomeloMessage msg = mGson.fromJson(messageString, PomeloMessage.class);
                MsgManager.getInstance().onReceive(msg, false);
            }
        });

        mPomeloClient.on(RECEIVE_GROUP_ROUTE, new PomeloListener() {
            @Override
            public void receiveData(PomeloData event) {
                AppLog.log("info", event.getJson().toString());
                try {
                    String messageString = event.getJson().getJSONObject("body").toString();
                    PomeloMessage msg = mGson.fromJson(messageString, PomeloMessage.class);
                    // Group echoes of the user's own messages are dropped unless mt is 100. For
                    // example, mt 1 with sid equal to the user id is ignored, while mt 100 from
                    // the same sender is delivered.
                    if (msg.getMt() == 100 || msg.getSid() != UserManager.getUserId())
                        MsgManager.getInstance().onReceive(msg, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 注册网关监听
     */
    private void registGateConnectListener() {

        mGateClient.on("disconnect", new PomeloListener() {
            @Override
            public void receiveData(PomeloData event) {
                if (reConnectEnable) {
                    mGateClient = null;
                    mPomeloClient = null;
                    mHandler.postDelayed(reConnectRunnable, RECONNECT_TIME);
                }
            }
        });
    }

    /**
     * 网络不可用提示补充
     */
    private void requestToServerForResult(String route, JSONObject msg, PomeloCallback callBack) {
        // With no connector client, the caller still gets a reply, with code -1, instead of
        // waiting for nothing.
        if (mPomeloClient == null) {
            setCallBackOffline(callBack);
            return;
        }
        mPomeloClient.request(route, msg, callBack);
    }

    /**
     * 网络不可用
     */
    private void setCallBackOffline(PomeloCallback callBack) {

        HashMap<String, Object> returnMap = new HashMap<>();
        // The map is turned into a JSON string and back into a JSONObject, so the callback
        // receives the same type as a server reply.
        returnMap.put("code", -1);// -1:网络不可用标志
        mGson = new Gson();
        String res = mGson.toJson(returnMap);
        try {
            JSONObject returnJsonData = new JSONObject(res);
            callBack.responseData(returnJsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A toast tells the user that the network is unavailable whenever a send is refused.
        ToastUtil.show(MilalioApp.getContext(), MilalioApp.getContext().getResources().getString(R.string.network_not_connected_tips));
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (mPomeloClient != null) {
            mGateClient = null;
            // reConnectEnable is false only around this call, so a disconnect event raised during
            // it does not schedule a reconnect.
            reConnectEnable = false;
            mPomeloClient.disconnect();
            reConnectEnable = true;
            // Clearing the client makes later sends take the offline path and lets init start
            // again.
            mPomeloClient = null;
        }
    }

    public void init() {
        long currentTime = System.currentTimeMillis();
        // All three conditions must hold. For example, with an attempt at time t, init calls
        // before t + 10000 ms do nothing, and after an onKick nothing happens until
        // initOnkickLock.
        if (mGateClient == null && UserManager.getUser() != null &&
                currentTime - lastConnectTime > RECONNECT_TIME *2&&onKickLock) {
            onCeateClient();
        }
    }

    /**
     * 重置被踢锁，允许再次连接
     */
    public void initOnkickLock() {
        onKickLock = true;
    }

    /**
     * 发送设备信息
     */
    public void sendDeviceInfo() {
        // sys_d and cli_v are read from the common parameters and sent as the device name and
        // client version.
        HashMap<String, Object> para = CommonParams.getInstance().getCommonParams();

        UserDetailEntity user = UserManager.getUser();
        if (user != null) {
            HashMap<String, Object> entry = new HashMap<>();
            entry.put("uid", user.getId() + "");
            entry.put("name", user.getName());
            entry.put("avatar", user.getAvatar());
            entry.put("dn", para.get("sys_d"));
            // The os field is always "3" for this client.
            entry.put("os", "3");
            entry.put("ver", para.get("cli_v"));
            entry.put("ts", System.currentTimeMillis()+"");
            entry.put("sess", UserManager.getSession());
            // 签名: uid&ts&盐
            String ct = (String) entry.get("uid") + "&"
                    + (String) entry.get("ts") + "&YOUR_SIGN_SALT";
            entry.put("ct", SignUtil.sign(ct));

            mGson = new Gson();
            String data = mGson.toJson(entry);
            try {
                JSONObject jsonData = new JSONObject(data);

                // The entry reply is ignored. If no connector client exists, the offline path
                // shows a toast instead.
                requestToServerForResult(DEFAULT_ROUTE, jsonData, new PomeloCallback() {
                    @Override
                    public void responseData(JSONObject data) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 发送网关请求
     */
    public void sendGateRequest() {

        // The gate client can already be null here if it disconnected before this call.
        if (mGateClient == null)
            return;

        HashMap<String, Object> para = new HashMap<>();
        para.put("uid", UserManager.getUserId() + "");
        String msg = new Gson().toJson(para);
        try {
            JSONObject jsonData = new JSONObject(msg);
            mGateClient.request(GATE_ROUTE, jsonData, new PomeloCallback() {
                @Override
                public void responseData(JSONObject data) {
                    try {
                        // The port arrives as a string and is parsed to an int. A missing field or
                        // a non-numeric port ends in the catch block, and no connector client is
                        // created.
                        serverHost = data.getString("host");
                        serverPort = Integer.parseInt(data.getString("port"));
                        // Reconnects are turned off while the gate client closes on purpose, so
                        // its disconnect listener does not restart the cycle.
                        reConnectEnable = false;
                        mGateClient.disconnect();
                        reConnectEnable = true;
                        // The connector client is built only after the gate address has been
                        // stored.
                        initPomeloClient();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param message  发送的消息内容 JsonObject
     * @param callBack 消息发送回调
     */
    public void sendMessage(String message, PomeloCallback callBack) {
        try {
            // An unparsable message string is caught here and the callback is never called.
            JSONObject jsonData = new JSONObject(message);
            requestToServerForResult(SEND_MESSAGE_ROUT, jsonData, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param message  发送的消息内容 JsonObject
     * @param callBack 消息发送回调
     */
    public void sendGroupMessage(String message, PomeloCallback callBack) {
        try {
            // Same handling as sendMessage, on the group route.
            JSONObject jsonData = new JSONObject(message);
            requestToServerForResult(SEND_GROUP_ROUTE, jsonData, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param message  发送的消息内容 JsonObject
     * @param callBack 消息发送回调
     */
    public void sendOperationGroupMessage(String message, PomeloCallback callBack) {
        try {
            // Group operations use the connector entry handler route but the same request path as
            // other sends.
            JSONObject jsonData = new JSONObject(message);
            requestToServerForResult(OPERATION_GROUP_ROUTE, jsonData, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
