/*
 * Starts a version check through HybridAjaxService with the given context; the id, param and
 * callback arguments are ignored and no event is posted.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.core.HybridAjaxService;

public class HybridActionCheckVersion extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridAjaxService.checkVersion(context);
    }
}
