/*
 * Splits Alipay's raw pay answer on ';' and takes the brace-wrapped value of each known key.
 * Unknown parts are ignored. Each field stays null when the raw text is empty or its part is
 * malformed.
 */
package net.milalio.milalio.thirdsdk.pay;

import android.text.TextUtils;

/**
 * The answer of PayTask.pay, in Alipay's form resultStatus={code};memo={text};result={info}.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, since "resultStatus={...}" also starts
            // with "result". In the other order, the status would never be set.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // lastIndexOf keeps inner braces: "memo={a}b}" yields "a}b". A value containing ';' is cut
        // short by the split.
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The memo Alipay gives with the status. */
    public String getMessage() {
        return memo;
    }

    public String getResultInfo() {
        return result;
    }
}
