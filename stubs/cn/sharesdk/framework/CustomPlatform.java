// Stand-in for ShareSDK's CustomPlatform: an app-defined share target, registered with ShareSDK.registerPlatform.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

    public CustomPlatform() {
    }

    /** The platform works in the SDK's context (getContext). */
    public CustomPlatform(Context context) {
    }
}
