package net.milalio.milalio.thirdsdk.getui;

import android.content.Context;

import net.milalio.milalio.common.push.PushInitializer;

/**
 * Starts Getui push for a screen that needs the client id (e.g. the login dialog).
 */
public class GetuiManager {

    private final Context context;

    public GetuiManager(Context context) {
        this.context = context;
    }

    public void init() {
        PushInitializer.initPush(context);
    }
}
