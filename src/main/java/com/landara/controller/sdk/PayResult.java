/*
 * Copies the two entries out of the raw map once, at construction. A missing key leaves its field
 * null, and a null map throws.
 */
package com.landara.controller.sdk;

import java.util.Map;

/**
 * Alipay's answer, as the Map that PayTask.payV2 returns.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
