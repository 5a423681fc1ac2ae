/*
 * Parses an Alipay result string by splitting it on semicolons and taking the text between the
 * first "{" and the last "}" of each part.
 */
package com.pritaza.speedhelper.alipay;

/**
 * 支付宝返回的结果串："resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        for (String part : raw.split(";")) {
            String value = part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
            // resultStatus must be tested first because it also starts with "result". Parts such
            // as memo match neither test and are skipped.
            if (part.startsWith("resultStatus")) {
                resultStatus = value;
            } else if (part.startsWith("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
