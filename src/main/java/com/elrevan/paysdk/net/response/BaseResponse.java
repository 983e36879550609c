/*
 * Common code and message fields for server responses; a response counts as valid only when its
 * code is exactly "200".
 */
package com.elrevan.paysdk.net.response;

import android.text.TextUtils;

public class BaseResponse {
    public static final String OK = "200";
    public String  code;
    public String  message;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        // Normalizes a null message to an empty string, so callers never receive null.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        return message;
    }

    public boolean isValidate() {
        return OK.equals(code);
    }
}
