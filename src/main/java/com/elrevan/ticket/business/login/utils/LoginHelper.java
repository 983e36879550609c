package com.elrevan.ticket.business.login.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.elrevan.ticket.QQMovieTicketApp;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * Ends a login: LoginManager keeps the user and sends the login broadcast, to which the screens
 * that implement ILoginVerify answer.
 */
public class LoginHelper {

	/**
	 * activity only reaches the application; with any other Application class the key refresh is
	 * skipped.
	 */
	public static void login(Activity activity, WYUserInfo user) {
		LoginManager.getInstance().login(user);
		// signed web links of a logged-in user need the server's public key
		if (activity.getApplication() instanceof QQMovieTicketApp
				&& TextUtils.isEmpty(((QQMovieTicketApp) activity.getApplication()).getPublicKey())) {
			((QQMovieTicketApp) activity.getApplication()).refreshPublicKey();
		}
	}
}
