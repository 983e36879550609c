/*
 * Parses a raw Alipay result string into status, result and memo, leaving each null when the input
 * is empty or its key is absent. toString writes the three back in the same key={value} form,
 * joined by semicolons.
 */
package com.elrevan.paysdk.beans;

import android.text.TextUtils;

/**
 * 支付宝支付结果
 */

public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        // Each semicolon-separated piece is checked against every key.
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text after key={ up to the last closing brace, so memo={paid} yields paid.
        return content.substring(content.indexOf(prefix) +
                prefix.length(), content.lastIndexOf("}"));
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }
}
