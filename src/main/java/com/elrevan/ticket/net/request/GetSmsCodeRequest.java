/*
 * Request that holds only the mobile number given to its constructor.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

/**
 *         获取验证码请求
 */

public class GetSmsCodeRequest extends BaseShowRequest {

    private String mobile;

    public GetSmsCodeRequest(String number) {
        mobile = number;
    }

}
