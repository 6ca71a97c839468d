/*
 * Sends friend operations over the IM connection and reports the server's reply through RxJava
 * callbacks. Both public methods forward to send, which wraps a protocol friend-operation message
 * as Base64 text inside a JSON "msg" field and hands it to the shared PomeloManager. The reply's
 * "code" decides which of the two callbacks runs.
 */
package net.milalio.milalio.businese.msg.impl;

import android.util.Base64;

import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import net.milalio.milalio.businese.msg.sender.MessageBuilder;
import net.milalio.milalio.network.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friend operations over the IM connection: a request to a user (operation 1) and the agreement to
 * one (operation 2).
 */
public class MessageSender {

    static final int OP_REQUEST_FRIEND = 1;
    static final int OP_ACCEPT_FRIEND = 2;

    /** userId and reference name the user; onSend runs when the server accepts, onErr otherwise. */
    public void sendWithArg(long userId, String content, int reference, final Action onSend, final Consumer<Throwable> onErr) {
        send(OP_REQUEST_FRIEND, userId, content, reference, onSend, onErr);
    }

    public void acceptFriend(long userId, Action onSend, Consumer<Throwable> onErr) {
        // An acceptance carries empty content and reference 0; only the operation code and the
        // user id change from a request.
        send(OP_ACCEPT_FRIEND, userId, "", 0, onSend, onErr);
    }

    private void send(int operation, long userId, String content, int reference, final Action onSend, final Consumer<Throwable> onErr) {
        String text;
        try {
            text = new JSONObject().put("msg", Base64.encodeToString(MessageBuilder
                    .buildFriendOperationMessage(operation, userId, content, reference).toByteArray(), Base64.NO_WRAP)).toString();
        } catch (JSONException e) {
            // The checked JSONException becomes unchecked, so it reaches the caller of sendWithArg
            // or acceptFriend on the calling thread before anything is sent.
            throw new IllegalStateException(e);
        }
        PomeloManager.getInstance().sendMessage(text, new IServerResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Any code other than 200 becomes an ApiException carrying the server's code
                    // and message. A reply with no code also counts as a failure, because optInt
                    // then returns 0.
                    if (jsonObject.optInt("code") == 200) {
                        onSend.run();
                    } else {
                        onErr.accept(new ApiException(jsonObject.optInt("code"), jsonObject.optString("msg")));
                    }
                } catch (Exception e) {
                    // An exception thrown by either callback is printed here and not rethrown into
                    // the IM library's response handling.
                    e.printStackTrace();
                }
            }
        });
    }
}
