/*
 * Registers a new account: the number is checked for both buttons, then either an SMS code is
 * requested or the registration is submitted. Code requests go through
 * LoginByPhoneActivity.requestSmsCode and start the countdown only when the send succeeds.
 * Submission checks the code and password rules in RegUtils and posts a signed RegisterRequest
 * with the MD5 password while a progress dialog is shown. On success the returned user is handed
 * to LoginHelper.login, put in the result and the screen finishes.
 */
package com.elrevan.ticket.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.login.utils.LoginHelper;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.RegisterRequest;
import com.elrevan.ticket.net.request.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registration: a new number, the SMS code sent to it and a password make an account, which is
 * then logged in; the screen returns RESULT_OK with the user under "user_info".
 */
public class RegisterOneActivity extends WYBaseTitleActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private TextView getCodeView;
	private SmsCodeCountdown countdown;

	public static void launch(Activity activity) {
		AnimaUtils.startActivity(activity, new Intent(activity, RegisterOneActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		setTitle(R.string.register_title);
		phoneEdit = (EditText) findViewById(R.id.et_register_phone);
		codeEdit = (EditText) findViewById(R.id.et_register_code);
		passwordEdit = (EditText) findViewById(R.id.et_register_password);
		getCodeView = (TextView) findViewById(R.id.tv_register_get_code);
		getCodeView.setOnClickListener(this);
		countdown = new SmsCodeCountdown(getCodeView);
		findViewById(R.id.btn_register_submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending tick so it does not update the view of a destroyed screen.
		countdown.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both buttons need a valid number, so it is checked before the clicked view is looked at.
		String mobile = phoneEdit.getText().toString().trim();
		if (!RegUtils.isMobileValid(mobile)) {
			showToast(R.string.regist_mobile_error);
			return;
		}
		if (v.getId() == R.id.tv_register_get_code) {
			if (!countdown.isRunning()) {
				// A new map is created per request because requestSmsCode writes its sign entries
				// into it.
				LoginByPhoneActivity.requestSmsCode(this, mobile, new HashMap(), new HttpBack() {
					@Override
					public void onResult(Object obj) {
						if (obj == null) {
							return;
						}
						countdown.start();
					}
				});
			}
		} else if (v.getId() == R.id.btn_register_submit) {
			register(mobile);
		}
	}

	private void register(String mobile) {
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (RegUtils.isSmsCodeInvalid(code)) {
			showToast(R.string.regist_sms_null);
			return;
		}
		if (!RegUtils.isValidPassword(password)) {
			showToast(R.string.mobile_set_pwd_pwderror);
			return;
		}
		// The dialog is shown before the request, and both callbacks dismiss it, so it closes on
		// success, on a server error and on a network failure.
		getProgressDialog().show();
		Map params = new RegisterRequest(mobile, code, RegUtils.encodePassword(password)).toMap();
		ApiManager.getAPIService().postUserRegister(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
				.enqueue(new MyBaseCallback<RegisterResponse>() {
					@Override
					public void onResponse(Response<RegisterResponse> response, Retrofit retrofit) {
						getProgressDialog().dismiss();
						RegisterResponse body = response.body();
						// Success needs a body, an OK code and a user. For example, an OK code
						// with a null data still shows the body's message and keeps the screen
						// open.
						if (body == null || !isOkCode(body.getCode()) || body.data == null) {
							showToast(body != null ? body.getMessage() : getString(R.string.net_error_1));
							return;
						}
						// The same user object is passed to LoginHelper and placed in the result
						// under "user_info".
						LoginHelper.login(RegisterOneActivity.this, body.data);
						Intent data = new Intent();
						data.putExtra("user_info", body.data);
						setResult(RESULT_OK, data);
						finish();
					}

					@Override
					public void onFailure(Throwable t) {
						getProgressDialog().dismiss();
						showToast(R.string.net_error_1);
					}
				});
	}
}
