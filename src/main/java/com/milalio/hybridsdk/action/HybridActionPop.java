/*
 * Pops as many activities off ActivityStack as the param's num field asks for, logging the count
 * first.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamPop;
import com.qpdstudio.logger.util.LogUtil;

import net.milalio.milalio.app.ActivityStack;

/**
 * to pop some activity
 */
public class HybridActionPop extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamPop hybridParamPop = mGson.fromJson(param, HybridParamPop.class);
        // A null parse result or a negative num skips the pop; zero still passes the check and
        // reaches ActivityStack.pop.
        if (hybridParamPop != null && hybridParamPop.getNum() >= 0) {
            LogUtil.i("HybridActionPop", " onAction num = %d ", hybridParamPop.getNum());
            ActivityStack.pop(hybridParamPop.getNum());
        }
    }
}
