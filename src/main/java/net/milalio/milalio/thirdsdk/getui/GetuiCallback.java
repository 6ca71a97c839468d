package net.milalio.milalio.thirdsdk.getui;

import android.content.Context;

/**
 * What GetuiPushReceiver hands on: the client id Getui assigned and each pass-through payload.
 */
public interface GetuiCallback {

    void onGetClientID(Context context, String clientId);

    void onGetMsgData(Context context, String data);
}
