/*
 * Request carrying mobile, encryptPwd and code as public fields, and it implements UnProguardable.
 * Its constructor takes the password before the code.
 */
package com.elrevan.ticket.net.request;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.net.BaseShowRequest;

public  class ResetPwdRequest extends BaseShowRequest implements UnProguardable {
	public ResetPwdRequest(String mobile, String encryptPwd, String code) {
		this.mobile = mobile;
		this.encryptPwd = encryptPwd;
		this.code = code;
	}

	public String mobile;
	public String encryptPwd;
	public String code;
}
