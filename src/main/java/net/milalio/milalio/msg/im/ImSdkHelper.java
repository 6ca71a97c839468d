/*
 * Sets up the shared PomeloManager for instant messaging. initConfig stores the server route names
 * and the host and port, then installs a callback that the manager uses to get signed login
 * details, fetch offline messages over HTTP, report the user id, and pass incoming single and
 * group chat messages to MsgManager. Messages fetched while offline are delivered with the flag
 * true and live messages with false. Kick and offline events reach the user as a dialog and a
 * toast. Both the config and the callback are set on the singleton, so they apply to every later
 * use of PomeloManager.
 */
package net.milalio.milalio.msg.im;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.milalio.im.pomelo.DataEvent;
import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloException;
import com.milalio.im.pomelo.PomeloManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.msg.entity.PomeloMessage;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.SignUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 配置信息的处理类
 */
public class ImSdkHelper {

    //这里初始化一些与服务端交互的配置
    public static void initConfig() {
        // The route strings are handler names on the server side (entry, single and group send and
        // receive, group operations, gate query, kick push), and they are passed through exactly
        // as written.
        PomeloManager.IMConfig config = new PomeloManager.IMConfig();
        config.route_default = "connector.entryHandler.entry";
        config.route_send_single_chat = "chat.chatHandler.sendByP2P";
        config.route_receive_single_chat = "onChat";
        config.route_send_group_chat = "chat.chatHandler.sendByGroup";
        config.route_receive_group_chat = "onGroupChat";
        config.route_operate_group = "connector.entryHandler.group";
        config.route_gate = "gate.gateHandler.queryEntry";
        config.route_kick = "onKick";
        config.im_host = ApiUrls.IM_HOST;
        config.im_port = ApiUrls.IM_PORT;
        PomeloManager.getInstance().setIMConfig(config);

        PomeloManager.getInstance().setPomeloCallbac(new PomeloManager.IPomeloCallback() {
            // One Gson for this callback, shared by every method below for both map-to-JSON and
            // JSON-to-PomeloMessage conversion.
            private final Gson TEMP_GSON = new Gson();

            @Override
            public JSONObject getDeviceInfo() {
                // Stays null when nobody is logged in, so the caller gets no device info at all
                // rather than a partial object.
                JSONObject jsonObject = null;
                UserDetailEntity userEntity = AccountUtil.getCurrentUser2();
                if (null != userEntity) {
                    HashMap<String, String> commonParams = CommonParams.getInstance().getParams();
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("uid", userEntity.getId() + "");
                    param.put("name", userEntity.getName());
                    param.put("avatar", userEntity.getAvatar());
                    param.put("dn", commonParams.get("sys_d"));
                    // os is always "3" and ts is the current time in milliseconds. dn and ver are
                    // copied from the common parameters sys_d and cli_v.
                    param.put("os", "3");
                    param.put("ver", commonParams.get("cli_v"));
                    param.put("ts", System.currentTimeMillis() + "");
                    param.put("sess", AccountUtil.getSession());

                    // The signature input is uid, ts and a fixed suffix joined by "&". For
                    // example, uid 42 at ts 1000 gives "42&1000&" followed by the suffix. The same
                    // ts sits in the map, so the server can rebuild the input.
                    String src = param.get("uid") + "&" + param.get("ts") + "&SIGN_SECRET_PLACEHOLDER";
                    String ct = SignUtil.sign(src);
                    param.put("ct", ct);
                    try {
                        // Gson turns the map into a JSON string, which is parsed again into the
                        // org.json type the interface returns. A parse failure is rethrown
                        // unchecked as PomeloException.
                        jsonObject = new JSONObject(TEMP_GSON.toJson(param));
                    } catch (JSONException e) {
                        throw new PomeloException(e);
                    }
                }
                return jsonObject;
            }

            @Override
            public void getOfflineMessage() {
                // The request to /msgs/get carries the common parameters plus userId, and each
                // item of its list is parsed as a PomeloMessage.
                HashMap<String, String> targetParams = CommonParams.getInstance().getParams();
                targetParams.put("userId", AccountUtil.getUserId() + "");
                new ListRequest(ApiUrls.BASE_URL + "/msgs/get",
                        targetParams, PomeloMessage.class, new
                        ResponseListener<BaseListEntity>() {
                            @Override
                            public void onResponse(BaseListEntity response) {
                                if (response.isSuccess()) {
                                    // Messages are delivered one by one in list order with the
                                    // offline flag set to true. A null list delivers nothing, and
                                    // a failed response shows the error for its code.
                                    List<PomeloMessage> list = (List<PomeloMessage>) response.getData().getList();
                                    if (list != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            MsgManager.getInstance().onReceive(list.get(i), true);
                                        }
                                    }
                                } else {
                                    ErrorHandler.showErrorByCode(response.getCode());
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError e) {
                                ErrorHandler.showNetworkError(e);
                            }
                        }).execute();
            }

            @Override
            public String getUserId() {
                // Returns null when no user is logged in; otherwise the numeric id as a string.
                if (null != AccountUtil.getCurrentUser2()) {
                    return AccountUtil.getUserId() + "";
                }
                return null;
            }

            @Override
            public void onKick() {
                ErrorHandler.showOfflineDialog(MilalioApp.getInstance().getResources().getString(R.string.msg_onkick));
            }

            @Override
            public void onOffline(IServerResponseCallback response) {
                // The pending request is answered with {"code":-1}, so whoever passed the callback
                // receives a failure code, and then the user is told the network is unavailable.
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("code", -1);
                String request = TEMP_GSON.toJson(map);
                try {
                    response.onResponse(new JSONObject(request));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.show(MilalioApp.getInstance(), MilalioApp.getInstance().getResources().getString(R.string.network_not_connected_tips));
            }

            @Override
            public void onReceiveGroupChatMessage(DataEvent event) {
                LogUtils.d2("info", event.getMessage().toString());

                try {
                    // Only the message's body object is parsed. A message without a body throws
                    // JSONException and is dropped by the catch below.
                    String request = event.getMessage().getJSONObject("body").toString();
                    PomeloMessage groupMsg = TEMP_GSON.fromJson(request, PomeloMessage.class);
                    // Types 100 and 107 are always delivered. Any other type is delivered only
                    // when sid differs from the current user id, so the user's own ordinary group
                    // messages are skipped.
                    if (groupMsg.getMt() == 100 || groupMsg.getMt() == 107 || groupMsg.getSid() != AccountUtil.getUserId()) {
                        MsgManager.getInstance().onReceive(groupMsg, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceiveSingleChatMessage(DataEvent event) {
                LogUtils.d2("info", event.getMessage().toString());

                // Unlike the group case, the whole event message is parsed and nothing is caught,
                // so a Gson parse failure propagates out of this callback.
                String request = event.getMessage().toString();
                PomeloMessage singleMsg = TEMP_GSON.fromJson(request, PomeloMessage.class);
                MsgManager.getInstance().onReceive(singleMsg, false);
            }
        });

    }
}
