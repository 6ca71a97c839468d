/*
 * Posts an event carrying only the call id, then pops one activity off ActivityStack.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridPramaWenZAFinish;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.app.ActivityStack;

public class HybridActionWenZAFinish extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridPramaWenZAFinish hybridPramaWenZAFinish = new HybridPramaWenZAFinish();
        hybridPramaWenZAFinish.id = id;
        // The post comes before the pop, so the event goes out while the current activity is still
        // on the stack.
        EventBus.getDefault().post(hybridPramaWenZAFinish);
        ActivityStack.pop(1);
    }
}
