/*
 * Runnable that AliPayCallback posts for a paid or a pending Alipay payment. It posts the sticky
 * MILALIO_PAY_SUCEED event to tell the app.
 */
package net.milalio.milalio.settings;

import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Tells the app a payment succeeded (sticky event MILALIO_PAY_SUCEED).
 */
class PaySuccessCallback implements Runnable {

    private final JsInterfaceImpl bridge;

    PaySuccessCallback(JsInterfaceImpl bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        EventBusUtils.postSticky(EventMsg.MILALIO_PAY_SUCEED);
    }
}
