package net.milalio.milalio.settings;

import android.view.View;

import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * The page's alert dialog, its second (cancel) button: closes the dialog and tells the page (1).
 */
class AlertSecondaryListener implements View.OnClickListener {

    private final JsInterfaceImpl bridge;
    private final MLAlertDialogFragment dialog;
    private final String callback;

    AlertSecondaryListener(JsInterfaceImpl bridge, MLAlertDialogFragment dialog, String callback) {
        this.bridge = bridge;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        JsInterfaceImpl.doCallBack(bridge.webView, callback, "1");
    }
}
