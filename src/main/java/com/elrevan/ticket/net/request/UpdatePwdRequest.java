/*
 * Request carrying the current and new passwords. The constructor takes the current one first,
 * storing it in encryptPwd and the second in newEncryptPwd.
 */
package com.elrevan.ticket.net.request;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.net.BaseShowRequest;

public class UpdatePwdRequest extends BaseShowRequest implements UnProguardable {
	public UpdatePwdRequest(String pwd, String newPwd) {
		super();
		this.newEncryptPwd = newPwd;
		this.encryptPwd = pwd;
	}

	public String newEncryptPwd;
    public String encryptPwd;
}
