// Stand-in for the Alipay SDK's PayTask: no payment service runs here, so every payment ends unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    /** Alipay's result code for a payment the user did not complete. */
    private static final String UNPAID = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers in Alipay's result form: resultStatus={code};memo={text};result={}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + UNPAID + "};memo={payment not completed};result={}";
    }

    /** The order carried by an Alipay H5 pay page address (its query), or null for any other page. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com")) ? uri.getEncodedQuery() : null;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(UNPAID, null);
    }
}
