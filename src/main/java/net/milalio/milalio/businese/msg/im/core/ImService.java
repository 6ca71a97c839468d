/*
 * Background service that maps an integer command from the start intent onto the shared
 * PomeloManager connection. Commands arrive through onStartCommand, one per start, and nothing is
 * returned to the caller. For command 4 it wraps the protocol bytes in the same JSON form
 * MessageResenderImpl uses and sends them on the private chat route, only logging the server's
 * answer.
 */
package net.milalio.milalio.businese.msg.im.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out ImServiceController's commands (extra KEY_OP_TYPE) on the IM connection: 1 connect,
 * 2 disconnect, 3 shut down, 4 send the protocol message in "key_remote_socket_msg_data".
 */
public class ImService extends Service {

    private static final String tag = LogTags.tagOf(ImService.class.getSimpleName());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives 0, which falls to default and does nothing.
        int op = intent == null ? 0 : intent.getIntExtra("KEY_OP_TYPE", 0);
        switch (op) {
            case 1:
                PomeloManager.getInstance().initPomelo(this);
                break;
            case 2:
                PomeloManager.getInstance().disconnectPomelo();
                break;
            case 3:
                PomeloManager.getInstance().disPomelo();
                // Command 3 closes the connection first, then stops this service.
                stopSelf();
                break;
            case 4:
                // A missing byte-array extra arrives as null, and send ignores it.
                send(intent.getByteArrayExtra("key_remote_socket_msg_data"));
                break;
            default:
                break;
        }
        // NOT_STICKY: if the system kills the service, it is not restarted, and pending commands
        // are not redelivered.
        return START_NOT_STICKY;
    }

    private void send(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            // Same wire form as MessageResenderImpl.request: {"msg": Base64 with no line breaks}.
            String text = new JSONObject().put("msg", Base64.encodeToString(data, Base64.NO_WRAP)).toString();
            // Always the private chat route; group messages are not sent through this service.
            PomeloManager.getInstance().sendMessage(text, new IServerResponseCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The answer is only logged; no stored message status changes here.
                    Log.i(tag, "sent, answer " + jsonObject);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
