package com.pribero.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdk.app.PribeRoApplication;

/**
 * Holds the logged-in user, kept in the preferences file "login_session" across starts, and
 * announces login and logout through local broadcasts.
 */
public class LoginManager {
	private static final String FILE_NAME = "login_session";
	private static final String KEY_USER = "user";
	/**
	 * Receivers must register for these exact strings, which getLoginAction and getLogoutAction
	 * return.
	 */
	private static final String ACTION_LOGIN = "com.weisai.ticket.LOGIN_SUCCESS_ACTION";
	private static final String ACTION_LOGOUT = "com.pribero.sdk.login.LOGOUT";

	/**
	 * A single instance for the process. Its methods lock on it.
	 */
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	private Context context() {
		return PribeRoApplication.getInstance();
	}

	public String getLoginAction() {
		return ACTION_LOGIN;
	}

	public String getLogoutAction() {
		return ACTION_LOGOUT;
	}

	public synchronized boolean isLogin() {
		return getUserInfo() != null;
	}

	/**
	 * The logged-in user from the stored session, or null.
	 */
	public synchronized WYUserInfo getUserInfo() {
		// Reads and parses the stored session on every call. A null application gives no user.
		String json = context() == null ? "" : context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_USER, "");
		// An empty stored string means logged out.
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, WYUserInfo.class);
	}

	/**
	 * Keeps user as the logged-in user and sends the login broadcast.
	 */
	public synchronized void login(WYUserInfo user) {
		// Saved before the broadcast, so receivers already read the new user.
		save(user);
		LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent(ACTION_LOGIN));
	}

	public synchronized void logout() {
		// Logout stores an empty string, which getUserInfo reads as no user.
		save(null);
		LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent(ACTION_LOGOUT));
	}

	/**
	 * Needs the application to exist. Unlike getUserInfo, there is no null check here.
	 */
	private void save(WYUserInfo user) {
		context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_USER, user == null ? "" : new Gson().toJson(user)).apply();
	}
}
