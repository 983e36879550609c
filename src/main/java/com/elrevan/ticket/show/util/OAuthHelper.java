/*
 * Eagerly created singleton that gets, refreshes and restores OAuth tokens. Each path posts to the
 * token endpoint with an encoded value from JNIUtils, or reads the stored JSON, and then writes
 * the access and refresh tokens into MemoryCacheManager. saveToken also persists the full response
 * as JSON in AppPreference, which restoreToken later reads back. refreshToken and
 * fetchClientCredentials block on the network, while requestToken is asynchronous.
 */
package com.elrevan.ticket.show.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.jni.JNIUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.bean.OauthRequest;
import com.elrevan.ticket.net.bean.OauthResponse;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OAuthHelper {
	private static OAuthHelper instance = new OAuthHelper();

	private OAuthHelper() {
	}

	private Gson gson = new Gson();

	public static OAuthHelper getInstance() {
		return instance;
	}

	/**
	 * A null response changes nothing, so earlier tokens in memory and in preferences stay in
	 * place.
	 */
	final void saveToken(OauthResponse response) {
		if (response != null) {
			MemoryCacheManager.getInstance().setAccessToken(response.getAccess_token());
			MemoryCacheManager.getInstance().setRefreshToken(response.getRefresh_token());
			AppPreference.getInstance().setOauthJson(gson.toJson(response));
		}
	}

	/**
	 * Asynchronous: it returns at once, and the tokens are saved later on the callback if the body
	 * is non-null.
	 */
	private void requestToken(String grantType, String refreshToken) {
		ApiManager.getAPIService().postOauthToken(JNIUtils.encode(), new OauthRequest(grantType, refreshToken).toMap()).enqueue(new MyBaseCallback<OauthResponse>() {
			@Override
			public void onResponse(Response<OauthResponse> response, Retrofit retrofit) {
				saveToken(response.body());
			}

			@Override
			public void onFailure(Throwable t) {

			}
		});
	}

	/**
	 * Uses the refresh token currently in memory and blocks until the reply arrives; any exception
	 * is swallowed and the old tokens remain.
	 */
	public void refreshToken() {
		try {
			OauthResponse response = ApiManager.getAPIService().postOauthToken(JNIUtils.encode(), new OauthRequest("refresh_token", MemoryCacheManager.getInstance().getRefreshToken()).toMap())
					.execute().body();
			saveToken(response);
		} catch (Exception e) {

		}
	}

	public void fetchClientCredentials() {
		try {
			// Sends a client_credentials grant with no refresh token, synchronously, with the same
			// silent handling of failures.
			OauthResponse response = ApiManager.getAPIService().postOauthToken(JNIUtils.encode(), new OauthRequest("client_credentials", null).toMap()).execute().body();
			saveToken(response);
		} catch (Exception e) {

		}
	}

	/**
	 * With no stored JSON it starts an asynchronous request with a null grant type and returns
	 * before any tokens exist; otherwise it loads the stored tokens into memory.
	 */
	public void restoreToken() {
		try {
			String jsonString = AppPreference.getInstance().getOauthJson();
			if (TextUtils.isEmpty(jsonString)) {
				requestToken(null, null);
			} else {
				OauthResponse response = new Gson().fromJson(jsonString, OauthResponse.class);
				MemoryCacheManager.getInstance().setAccessToken(response.getAccess_token());
				MemoryCacheManager.getInstance().setRefreshToken(response.getRefresh_token());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
}
