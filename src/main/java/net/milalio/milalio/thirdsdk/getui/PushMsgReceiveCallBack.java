/*
 * Defines the listener for push messages and client ids, each tagged with an int source type. The
 * annotation on that type is retained only in source.
 */
package net.milalio.milalio.thirdsdk.getui;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PushMsgReceiveCallBack {
    @Retention(RetentionPolicy.SOURCE)
    @interface PushType {
    }

    void onMessageReceived(Context context, @PushType int from, String data);

    void onClientIdReceived(Context context, @PushType int from, String clientId);
}
