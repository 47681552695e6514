package com.example.tz.tuozhe.Pay;

/**
 * The parts of an Alipay result string, "resultStatus={9000};result={...};memo={...}".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // A null result leaves both fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that ends that part, or null when the key is absent.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        // A key counts only at the start or right after a ';', so the same text inside another
        // part's value does not match.
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        // A part ends at the first "};" after it. The last part has no ';', so it ends at the last
        // '}'; "resultStatus={9000};result={}" gives "9000" and "".
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
