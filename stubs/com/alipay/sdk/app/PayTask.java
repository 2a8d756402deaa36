package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain billing stand-in for Alipay's PayTask: no payment happens; it answers unpaid, status
 * "6001" (cancelled). Only a test's own call to setResultStatusForTest gives another status.
 */
public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /**
     * orderInfo and showLoading are ignored and nothing waits; Alipay's payV2 blocks while the
     * user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }
}
