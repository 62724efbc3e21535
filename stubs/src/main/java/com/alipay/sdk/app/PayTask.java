// Stand-in for the Alipay SDK: no Alipay here, so a payment answers "6001" (not paid) unless a test has set the
// next answer with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the next payV2 call (only that one) answers this resultStatus, e.g. "9000" for paid. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /**
     * Returns at once and ignores the activity and showLoading; Alipay's payV2 blocks while its
     * pay screen runs and must not run on the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"order\":\"" + orderInfo + "\"}" : "");
        result.put("memo", "9000".equals(status) ? "paid" : "not paid: Alipay is not installed");
        return result;
    }
}
