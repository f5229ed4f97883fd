package com.seltarix.tateinbox.utils;

import android.text.TextUtils;

/**
 * Alipay's pay result. PayTask.pay returns it as "resultStatus={9000};memo={...};result={...}".
 * resultStatus 9000 means paid, 8000 means still being confirmed.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The value of "key={value}" in the raw result, without the braces; null when the key is absent.
     * The value may itself hold ";" (result is JSON), so it runs up to the "}" that ends the field.
     */
    private String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (from < rawResult.length()) {
            int index = rawResult.indexOf(prefix, from);
            if (index < 0)
                break;
            // Only at the start of a field, so "result" does not match inside another value.
            if (index == 0 || rawResult.charAt(index - 1) == ';') {
                start = index + prefix.length();
                break;
            }
            from = index + 1;
        }
        if (start < 0)
            return null;
        int end = rawResult.indexOf("};", start);
        if (end < 0)
            end = rawResult.lastIndexOf("}");
        return end < start ? "" : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
