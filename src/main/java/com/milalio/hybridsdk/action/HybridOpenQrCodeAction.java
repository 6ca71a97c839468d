/*
 * Ignores param and posts a new HybridParamQrcode on the default EventBus, carrying the call id,
 * the fixed tag "openqrcode" and the callback for its subscriber.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamQrcode;

import de.greenrobot.event.EventBus;

/**
 * open QRCode
 */
public class HybridOpenQrCodeAction extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamQrcode hybridParamQrcode = new HybridParamQrcode();
        hybridParamQrcode.id = id;
        hybridParamQrcode.tagname = "openqrcode";
        hybridParamQrcode.callback = callback;
        EventBus.getDefault().post(hybridParamQrcode);
    }
}
