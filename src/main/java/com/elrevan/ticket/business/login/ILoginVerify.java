package com.elrevan.ticket.business.login;

import com.pribero.sdk.login.WYUserInfo;

/**
 * Screens that implement this hear about login and logout through BaseActivity's receiver.
 */
public interface ILoginVerify {
	/**
	 * @param loggedIn whether a user is logged in now
	 * @param userInfo that user, or null after logout
	 */
	void onLoginStateChanged(boolean loggedIn, WYUserInfo userInfo);
}
