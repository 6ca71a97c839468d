package net.milalio.milalio.settings;

import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Tells the app a payment failed (sticky event MILALIO_PAY_FAILED).
 */
class PayFailureCallback implements Runnable {

    private final JsInterfaceImpl bridge;

    PayFailureCallback(JsInterfaceImpl bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        EventBusUtils.postSticky(EventMsg.MILALIO_PAY_FAILED);
    }
}
