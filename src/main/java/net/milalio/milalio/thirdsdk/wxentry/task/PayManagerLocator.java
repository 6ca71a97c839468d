/*
 * Lazily creates a single WeChatPayManager through a holder class loaded on first lookup, then
 * calls init with the given context on every lookup, so the returned manager is ready for pay()
 * and handleIntent().
 */
package net.milalio.milalio.thirdsdk.wxentry.task;

import android.content.Context;

import net.milalio.milalio.thirdsdk.pay.WeChatPayManager;

public class PayManagerLocator {

    public static WeChatPayManager getPayManager(Context context) {
        return InstanceHolder.INSTANCE.init(context);
    }

    private static class InstanceHolder {
        public static final WeChatPayManager INSTANCE = new WeChatPayManager();
    }
}
