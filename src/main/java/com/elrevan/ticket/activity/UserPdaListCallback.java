/*
 * Adapts the Retrofit user PDA list call to BaseActivity.CallBack. onSuccess fires only for a
 * response with a non-null body and a non-null callback, and the body's contents are not read.
 */
package com.elrevan.ticket.activity;

import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.UserPDAListResponse;

import retrofit2.Response;
import retrofit2.Retrofit;

final class UserPdaListCallback extends MyBaseCallback<UserPDAListResponse> {
    final BaseActivity.CallBack callback;

	UserPdaListCallback(BaseActivity.CallBack c) {
		super();
		callback = c;
	}

	@Override
	public void onResponse(Response<UserPDAListResponse> response,
			Retrofit retrofit) {
		UserPDAListResponse userPDAListResponse = response.body();
		if (userPDAListResponse != null) {
			if (callback != null ) {

				callback.onSuccess();


			}
		}
	}

}
