/*
 * Login request holding the mobile number and a password the caller has already encrypted; nothing
 * is encrypted here.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class LoginRequest extends BaseShowRequest {
    private String encryptPwd;
    private String mobile;

    public LoginRequest(String phone, String encryptedPassword) {
        encryptPwd = encryptedPassword;
        mobile = phone;
    }
}
