/*
 * Parses a raw authorization map. resultStatus is copied as it is, and the "result" text is split
 * on '&' into pairs, of which only result_code and auth_code are kept. Each of the three stays
 * null when its source is missing.
 */
package com.lorrelin.zb.example.jz.zbw.alipay;

import java.util.Map;

public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // The pair is split at the first '=', so "a=b=c" yields the value "b=c"; pairs without
            // '=' are skipped.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            if (removeBrackets) {
                // Strips leading quotes or braces and trailing ones, so "\"200\"" becomes 200.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
