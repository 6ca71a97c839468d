/*
 * Static gateway to the Pomelo connection for live rooms. init registers one IDataListener for
 * onChatRoomChat pushes; each push body is logged, parsed with Gson into a LiveBroadMessage,
 * handed to the single registered receiver, and then acknowledged with a receipt. Outgoing
 * requests build a JSON body with a numeric t and send it either to the connector route through
 * requestConnector or to the chat handler route. Replies come back on ResponseCallback, which
 * posts to the main thread and splits on code 200 into success and failure hooks that subclasses
 * override.
 */
package net.milalio.milalio.businese.media.live.im;

import android.content.Context;

import com.google.gson.Gson;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.MainWorker;
import com.milalio.im.pomelo.DataEvent;
import com.milalio.im.pomelo.IDataListener;
import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.media.utils.LiveStrings;
import net.milalio.milalio.callback.ParamMap;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.entity.im.MessageItem;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.JsonBuilder;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveImHelper {

    /**
     * volatile so that a receiver set on one thread is seen by the thread running receiveData; the
     * listener copies it to a local first, so a concurrent setReceiver(null) cannot clear it
     * between the check and the call.
     */
    private static volatile LiveImHelper.LiveBroadcastListener receiver;

    private static final IDataListener dataListener = new IDataListener() {
        @Override
        public void receiveData(DataEvent dataEvent) {
            try {
                LogUtils.v("LiveImHelper", dataEvent.getMessage().toString());
                // A missing body field throws JSONException, which is caught below, so that push
                // is only printed and dropped.
                String body = dataEvent.getMessage().getString("body");
                LogUtils.v("LiveImHelper", "mt type is " + LiveStrings.getMessageTypeName(new
                        JSONObject
                        (body).optInt("mt")));
                LiveImHelper.LiveBroadcastListener current = receiver;
                if (current != null) {
                    LiveBroadMessage liveMessage = gson.fromJson(body, LiveBroadMessage.class);
                    current.onMessageReceived(liveMessage);
                    // Receipts go out only for messages handed to a receiver, and only after
                    // onMessageReceived returns.
                    sendReceipt(liveMessage.getMid(), AccountUtil.getUserId());
                } else {
                    LogUtils.d2("LiveImHelper", "no receiver to handle message.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    public static final Gson gson = new Gson();
    /**
     * Single instance reused for every receipt request; sendReceipt sets its tag on each call.
     */
    public static final ResponseCallback callbackFactory = new ResponseCallback();
    public static int STATE_VIDEO = 1;
    public static int STATE_VOICE = 2;
    public static int STATE_PPT = 3;
    public static int STATE_VIDEO_PPT = 4;
    public static int STATE_VOICE_PPT = 5;
    public static int STATE_END = 6;

    public static void init(Context context) {
        PomeloManager.getInstance().initPomelo(context);
        PomeloManager.getInstance().setDataListener("onChatRoomChat", dataListener);
    }

    public static void registerListener() {
        // Sets the same listener again without re-initializing Pomelo.
        PomeloManager.getInstance().setDataListener("onChatRoomChat", dataListener);
    }

    public static void manageGag(int liveId, long userId, boolean gag, LiveImHelper
            .ResponseCallback callback) {
        // gag true is sent as 2 and false as 1.
        String json = new JsonBuilder().put("t", 14).put("liveId", liveId)
                .put("userId", userId).put("gag", gag ? 2 : 1).toJsonString();
        requestConnector(json, "json", callback);
    }

    public static void sendReceipt(long mid, long userId) {
        // The id joins the message id and user id with a plus, so mid 42 and user 7 give "42+7".
        String param = new JsonBuilder().put("msgId", mid + "+" + userId).toJsonString();
        Logger.i("LiveImHelper", "sendLiveBroadcastReply", "param json = " + param);
        PomeloManager.getInstance().requestToServerForResult
                ("chat.chatHandler.receipt", param, callbackFactory.setTag("sendLiveBroadcastReply"));
    }

    public static void stopLive(int liveId, ResponseCallback
            callback) {
        String jsonString = new JsonBuilder().put("t", 9).put("liveId",
                liveId).toJsonString();
        requestConnector(jsonString, "endLive", callback);
    }

    public static void sendLaud(int liveId, int upCount, ResponseCallback
            callback) {
        String jsonString = new JsonBuilder().put("t", 8).put("liveId", liveId)
                .put("upCount", upCount).toJsonString();
        requestConnector(jsonString, "sendLaud", callback);
    }

    public static void sendMessage(int liveId, String content, int roomId, ResponseCallback
            callback) {
        // Every value goes as a string through ParamMap, so liveId 12 becomes "12". The request
        // goes to the chat handler rather than the connector.
        String json = gson.toJson(new ParamMap()
                .addParam("t", "1").addParam("liveId", "" + liveId).addParam("mt", "333")
                .addParam("roomId", "" + roomId).addParam("c", content));
        LogUtils.d2("LiveImHelper", "param json = " + json);
        PomeloManager.getInstance().requestToServerForResult
                ("chat.chatHandler.live", json, callback.setTag("sendMessage"));
    }

    public static void sendExtMessage(int liveId, String content, int ext, ResponseCallback
            callback) {
        try {
            // Same envelope as sendAdmire but with typed numbers, ext nested under params, and mt
            // 340; if a JSONException is thrown, it is only printed and no request is sent.
            JSONObject params = new JSONObject();
            params.put("ext", ext);
            JSONObject message = new JSONObject();
            message.put("t", 1);
            message.put("liveId", liveId);
            message.put("params", params);
            message.put("mt", 340);
            message.put("c", content);


            String json = message.toString();
            LogUtils.d2("LiveImHelper", "param json = " + json);
            PomeloManager.getInstance().requestToServerForResult
                    ("chat.chatHandler.live", json, callback.setTag("sendMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public static void sendAdmire(int liveId, boolean isSecret, ResponseCallback
            callback) {
        try {
            JSONObject params = new JSONObject();
            // isAony is 1 for anonymous and 0 otherwise, and the content is always the literal
            // "admire".
            params.put("isAony", isSecret ?1:0);
            JSONObject message = new JSONObject();
            message.put("t", 1);
            message.put("liveId", liveId);
            message.put("params", params);
            message.put("mt", 343);
            message.put("c", "admire");


            String json = message.toString();
            LogUtils.d2("LiveImHelper", "param json = " + json);
            PomeloManager.getInstance().requestToServerForResult
                    ("chat.chatHandler.live", json, callback.setTag("sendMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public static void manageMedia(int liveId, int mediaType, int liveState, ResponseCallback callback) {
        String json = gson.toJson(new ParamMap()
                .addParam("t", "3").addParam("liveId", "" + liveId).addParam("mediaType", mediaType + "")
                .addParam("liveState", liveState + ""));
        requestConnector(json, "manageMedia", callback);
    }


    public static void manageForbidden(int liveId, int type, ResponseCallback callback) {
        String json = gson.toJson(new ParamMap()
                .addParam("t", "6").addParam("liveId", "" + liveId)
                .addParam("gag", "" + type));
        requestConnector(json, "manageForbidden", callback);
    }

    public static void uploadPpt(int liveId, List<FileEntity> filePaths, ResponseCallback callback) {
        try {
            // Only each file's URL is sent, in list order; an empty list sends an empty ppts
            // array.
            JSONArray array = new JSONArray();
            int size = filePaths.size();
            for (int i = 0; i < size; i++) {
                array.put(filePaths.get(i).getFileUrl());
            }

            JSONObject obj = new JSONObject();
            obj.put("t", 4);
            obj.put("liveId", liveId);
            obj.put("ppts", array);
            String json = obj.toString();

            requestConnector(json, "uploadPPT", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void managePpt(int liveId, int pptNumber, int optType, ResponseCallback
            callback) {
        try {
            // The page number and the operation type are nested under opt.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pptNo", pptNumber);
            jsonObject.put("type", optType);

            JSONObject obj = new JSONObject();
            obj.put("t", 5);
            obj.put("liveId", liveId);
            obj.put("opt", jsonObject);
            String json = obj.toString();
            requestConnector(json, "managePPT", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void userLeaveLive(int liveId, int roomId, ResponseCallback
            callback) {
        String json = new JsonBuilder().put("t", 2).put("liveId",
                liveId).put("roomId", roomId).toJsonString();
        requestConnector(json, "userLeaveLive", callback);
    }

    public static void enterLive(int liveId, ResponseCallback
            callback) {
        String json = new JsonBuilder().put("t", 1).put("liveId",
                liveId).toJsonString();
        requestConnector(json, "enterLive", callback);
    }

    private static void requestConnector(String param, String tag, ResponseCallback responseCallback) {

        LogUtils.d2("LiveImHelper", "methodTag="+tag+"---param json = " + param);
        // Every connector request uses this route; the tag given here replaces any earlier tag on
        // the passed callback.
        PomeloManager.getInstance().requestToServerForResult
                ("connector.entryHandler.live", param, responseCallback.setTag(tag));
    }

    public static void setReceiver(LiveImHelper.LiveBroadcastListener
                                              receiver) {
        // Only one receiver is kept, and setting another replaces it. With null, pushes are logged
        // and dropped without a receipt.
        LiveImHelper.receiver = receiver;
    }

    public interface LiveBroadcastListener {
        /**
         * 收到直播间推送消息。
         */
        void onMessageReceived(LiveBroadMessage broadMessage);
    }

    /**
     * onCallback runs on the main thread because onResponse posts through MainWorker; subclasses
     * change behavior by overriding the protected hooks.
     */
    public static class ResponseCallback extends IServerResponseCallback
            implements CallbackRunnables.Callback {

        /**
         * Used only in log lines; the send helpers set it.
         */
        String tag;

        protected ResponseCallback setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public void onResponse(final JSONObject obj) {
            Logger.i("LiveImHelper", "ImResponseCallbackWrapper_onResponse_" + tag, obj
                    .toString());
            // 切换到主线程处理回调
            MainWorker.post(CallbackRunnables.create(this, 0, obj));
        }

        @Override
        public void onCallback(int what, Object... params) {
            // params[0] is the JSONObject that onResponse posted.
            JSONObject obj = (JSONObject) params[0];
            // With the default shouldIgnore every reply is processed. A missing code reads as 0,
            // which takes the failure path.
            boolean ignore = shouldIgnore(obj);
            if (!ignore) {
                int code = obj.optInt("code");
                String message = obj.optString("message");
                onCodeHandled(code, message);
                if (code == 200) {
                    onSuccessData(message, obj);
                } else {
                    onFailure(code, message);
                }
            }
        }

        protected boolean shouldIgnore(JSONObject json) {
            return false;
        }

        protected void onCodeHandled(int code, String message) {

        }

        protected void onFailure(int code, String message) {
            // Code 403 gets no toast, since SendMessageCallback treats that code as a gag.
            if (code != 403) {
                ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication()
                        .getString(R.string.notic_chat_msg_send_failed));
            }
            LogUtils.d2("LiveImHelper-请求回调失败" + tag, "code = " + code + " : " + message);
        }

        protected void onSuccess(String message) {

        }

        protected void onSuccessData(String message, JSONObject json) {
            // The default success path only forwards the message text; SendMessageCallback reads
            // mid before reaching it.
            onSuccess(message);
        }

    }

    /**
     * Records the send outcome on the MessageItem it was created for.
     */
    public static class SendMessageCallback extends LiveImHelper.ResponseCallback {
        private final MessageItem item;

        public SendMessageCallback(MessageItem item) {
            this.item = item;
        }

        public MessageItem getItem() {
            return item;
        }

        @Override
        protected void onSuccessData(String message, JSONObject json) {

            // The server-assigned mid is read from the reply; a missing mid becomes 0.
            item.setMid(json.optLong("mid"));
            item.getParams().setGag(false);
            item.setSendFailed(false);
            super.onSuccessData(message, json);
        }

        @Override
        protected void onFailure(int code, String message) {
            // Overrides failure without calling super, so no toast is shown for any code; 403
            // marks the item as gagged and every failure marks it as failed.
            item.getParams().setGag(code==403);

            item.setSendFailed(true);
        }
    }
}
