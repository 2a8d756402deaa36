/*
 * Copies the resultStatus and result entries out of the map once, at construction. A null map, or
 * a missing key, leaves the matching field null.
 */
package com.pribevel.wechatrestore.http.response;

import java.util.Map;

/**
 * The result map of PayTask.payV2.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
