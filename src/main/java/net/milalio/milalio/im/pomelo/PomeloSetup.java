/*
 * Configures the Pomelo IM client with its route names and server address, then registers the
 * callbacks it uses. Incoming single and group chat messages are parsed with Gson into
 * PomeloMessage and acknowledged with a receipt for the signed-in user. The other callbacks supply
 * signed login parameters, the user id, a fixed failure reply when offline and a dialog when the
 * server kicks the user. getDeviceInfo and getUserId return null while no current user is set.
 */
package net.milalio.milalio.im.pomelo;

import com.google.gson.Gson;
import com.milalio.im.pomelo.DataEvent;
import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloException;
import com.milalio.im.pomelo.PomeloManager;
import com.qpdstudio.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.msg.entity.PomeloMessage;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PomeloSetup {
    /**
     * Code that onOffline sends back, serialized as {"code":-1}.
     */
    final static Integer FAIL_CODE = -1;

    /**
     * Stores the config on the PomeloManager singleton before registering the callback; nothing
     * here opens a connection.
     */
    @SuppressWarnings("unchecked")
    public static void init() {
        PomeloManager.IMConfig config = new PomeloManager.IMConfig();
        config.route_default = "connector.entryHandler.entry";
        config.route_send_single_chat = "chat.chatHandler.sendByP2P";
        config.route_receive_single_chat = "onChat";
        config.route_send_group_chat = "chat.chatHandler.sendByGroup";
        config.route_receive_group_chat = "onGroupChat";
        config.route_operate_group = "connector.entryHandler.group";
        config.route_gate = "gate.gateHandler.queryEntry";
        config.route_kick = "onKick";
        // Host and port are read from ApiConfig at the moment init runs.
        config.im_host = ApiConfig.msgHost;
        config.im_port = ApiConfig.msgPort;
        PomeloManager.getInstance().setIMConfig(config);

        PomeloManager.getInstance().setPomeloCallbac(new PomeloManager.IPomeloCallback() {
            // One Gson instance is shared by every method of this callback.
            private final Gson gson = new Gson();

            // 1. 单聊消息的处理方法
            @Override
            public void onReceiveSingleChatMessage(DataEvent dataEvent) {
                Logger.i("info", dataEvent.getMessage().toString());
                // A single chat message is parsed from the whole event payload, unlike group
                // messages, and a parse failure here is not caught.
                String sMssage = dataEvent.getMessage().toString();
                PomeloMessage pomeloMessage = gson.fromJson(sMssage, PomeloMessage.class);
                LiveImHelper.sendReceipt(pomeloMessage.getMid(), AccountUtil.getUserId());
            }

            // 2.群聊消息的处理方法
            @Override
            public void onReceiveGroupChatMessage(DataEvent dataEvent) {
                Logger.i("info", dataEvent.getMessage().toString());
                try {
                    JSONObject jsonObject = dataEvent.getMessage();
                    // A group message sits under "body". A missing body or bad JSON lands in the
                    // catch, which only prints the stack trace, so no receipt is sent.
                    String sMssage = jsonObject.getJSONObject("body").toString();
                    PomeloMessage pomeloMessage = gson.fromJson(sMssage, PomeloMessage.class);
                    LiveImHelper.sendReceipt(pomeloMessage.getMid(), AccountUtil.getUserId());
                    if (pomeloMessage.getMt() != 100 && pomeloMessage.getMt() != 107) {
                        pomeloMessage.getSid();
                        AccountUtil.getUserId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public JSONObject getDeviceInfo() {
                UserDetailEntity user = AccountUtil.getCurrentUser2();
                if (user == null) {
                    return null;
                } else {
                    // Device name and client version come from the request layer's common
                    // parameters sys_d and cli_v; os is fixed at "3".
                    HashMap<String, String> commonParams = RequestManager.getInstance().getCommonParams();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("uid", "" + user.getId());
                    params.put("name", user.getName());
                    params.put("avatar", user.getAvatar());
                    params.put("dn", commonParams.get("sys_d"));
                    params.put("os", "3");
                    params.put("ver", commonParams.get("cli_v"));
                    params.put("ts", System.currentTimeMillis() + "");
                    params.put("sess", AccountUtil.getSession());
                    // ct is the MD5 hex of uid, ts and a fixed suffix joined by "&". For uid 7 at
                    // ts 1000 the hashed text is "7&1000&" followed by the suffix, so ct changes
                    // with every call.
                    params.put(
                            "ct",
                            Md5Util.md5Hex(params.get("uid") + "&" + params.get("ts")
                                    + "&CHAT_SIGN_SALT_PLACEHOLDER"));
                    //uid, name, avatar, os, ver, sess, dn, ct
                    try {
                        // The map reaches JSONObject through Gson, which omits null values by
                        // default, so a user without a name or avatar sends no such key.
                        return new JSONObject(gson.toJson(params));
                    } catch (JSONException e) {
                        throw new PomeloException(e);
                    }
                }
            }

            @Override
            public void getOfflineMessage() {
            }

            @Override
            public void onOffline(IServerResponseCallback responseCallback) {
                // Replies through the given callback as if the server had returned the failure
                // code.
                HashMap<String, Integer> data = new HashMap<String, Integer>();
                data.put("code", FAIL_CODE);
                String jsonString = gson.toJson(data);
                try {
                    responseCallback.onResponse(new JSONObject(jsonString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getUserId() {
                // A current user is checked with getCurrentUser2, but the returned id comes from
                // AccountUtil.getUserId as a string.
                UserDetailEntity user = AccountUtil.getCurrentUser2();
                if (user == null) {
                    return null;
                } else {
                    return AccountUtil.getUserId() + "";
                }
            }

            @Override
            public void onKick() {
                ErrorHandler.showOfflineDialog(MilalioApp.getApplication().getResources()
                        .getString(R.string.msg_onkick));
            }

        });

    }
}
