/*
 * Request carrying mobile, code and password. The constructor stores its pwd argument unchanged in
 * encryptPwd.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class RegisterRequest extends BaseShowRequest {

	private String mobile;
	private String code;
	private String encryptPwd;

	public RegisterRequest(String mobile, String code, String pwd) {
		this.code = code;
		this.encryptPwd = pwd;
		this.mobile = mobile;
	}
}
