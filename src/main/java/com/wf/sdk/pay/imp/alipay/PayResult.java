/*
 * Pulls only the resultStatus value out of the raw payment result string.
 */
package com.wf.sdk.pay.imp.alipay;

/**
 * 支付宝 PayTask.pay 返回的结果，格式为 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private static final String KEY_RESULT_STATUS = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        // Takes the text between "resultStatus={" and the next "}", so
        // "resultStatus={9000};memo={}" gives "9000". When the key is absent, the status stays
        // null.
        int start = rawResult.indexOf(KEY_RESULT_STATUS);
        if (start >= 0) {
            start += KEY_RESULT_STATUS.length();
            resultStatus = rawResult.substring(start, rawResult.indexOf("}", start));
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
