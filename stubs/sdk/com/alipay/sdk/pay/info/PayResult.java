// Stand-in for the Alipay demo's PayResult helper (not part of any served artifact): parses a
// PayTask.pay() result string "resultStatus={..};memo={..};result={..}".
package com.alipay.sdk.pay.info;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = bracketValue(part, "resultStatus");
            } else if (part.startsWith("result=")) {
                result = bracketValue(part, "result");
            } else if (part.startsWith("memo=")) {
                memo = bracketValue(part, "memo");
            }
        }
    }

    private static String bracketValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = content.indexOf('}', start);
        return end < 0 ? content.substring(start) : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    /** Value of key="value" (or key=value) in an &-separated result, or null. */
    public String getKeyValue(String content, String key) {
        if (content == null) {
            return null;
        }
        for (String pair : content.split("&")) {
            if (pair.startsWith(key + "=")) {
                return unquote(pair.substring(key.length() + 1));
            }
        }
        return null;
    }

    /** Value of key={value} or key="value" anywhere in the content, or null. */
    public String getKeyValueBracket(String content, String key) {
        if (content == null) {
            return null;
        }
        String value = bracketValue(content, key);
        if (value != null) {
            return value;
        }
        int start = content.indexOf(key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = content.indexOf('"', start);
        return end < 0 ? content.substring(start) : content.substring(start, end);
    }

    private static String unquote(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
