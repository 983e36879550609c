/*
 * Logs a user in with a mobile number and either a password or an SMS code, or sends them to
 * registration. The smsMode flag picks both the visible input row and the request parameters that
 * login() sends. Requests are signed through WYSignConstructor and sent by ApiManager. A
 * successful answer goes to LoginHelper.login, and the resulting broadcast reaches
 * onLoginStateChanged, which opens the next screen and finishes with the result. onCreate sets a
 * cancelled result first, so backing out still returns the caller's map. SmsCodeCountdown blocks
 * new code requests while it runs.
 */
package com.elrevan.ticket.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.login.utils.LoginHelper;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.LoginRequest;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.utils.JsonParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Login with the mobile number and its password, or with an SMS code sent to it; a new number
 * registers on RegisterOneActivity. On success the user is kept by LoginManager, the screen named
 * under "ACTIVITY_DATA_CLASSPATH" in the passed map is opened with the map's other entries as
 * extras, and the caller gets RESULT_OK with the user under "user_info" and the map back.
 */
public class LoginByPhoneActivity extends BaseActivity implements View.OnClickListener, ILoginVerify {
	/**
	 * The caller's HashMap travels under this key in the launch intent, and resultData copies it
	 * back into the result intent under the same key.
	 */
	public static final String EXTRA_MAP = "ACTIVITY_DATA_INTENT_MAP";

	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText smsCodeEdit;
	private TextView getCodeView;
	private TextView modeView;
	/**
	 * Read by login() to choose between the code parameters and the encoded password. Changed only
	 * through setSmsMode, which keeps the visible rows in step with it.
	 */
	private boolean smsMode = false;
	private SmsCodeCountdown countdown;

	/**
	 * With a null map the extra is left out, so resultData later finds nothing to return.
	 */
	private static Intent intent(Context context, String mobile, HashMap map) {
		Intent intent = new Intent(context, LoginByPhoneActivity.class);
		intent.putExtra("mobile", mobile);
		if (map != null) {
			intent.putExtra(EXTRA_MAP, map);
		}
		return intent;
	}

	/**
	 * From a non-activity context (the application) the screen opens in a new task.
	 */
	public static void start(Context context) {
		// There is no request code, and the new-task flag is added even when the context is an
		// activity, so no result ever comes back from this overload.
		Intent intent = intent(context, "", null);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void start(Context context, String mobile, int requestCode) {
		start(context, mobile, requestCode, null);
	}

	/**
	 * Only an Activity can receive a result. From any other context the screen still opens, in a
	 * new task, but the request code goes nowhere.
	 */
	public static void start(Context context, String mobile, int requestCode, HashMap map) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent(context, mobile, map), requestCode);
		} else {
			Intent intent = intent(context, mobile, map);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * These wrappers only forward to start: startLogin and startForResult(Activity, int) pass an
	 * empty mobile and no map, and the others pass their arguments unchanged.
	 */
	public static void startLogin(Activity activity, int requestCode) {
		start(activity, "", requestCode, null);
	}

	public static void startForResult(Activity activity, int requestCode) {
		start(activity, "", requestCode, null);
	}

	public static void startForResult(Context context, String mobile, int requestCode) {
		start(context, mobile, requestCode, null);
	}

	public static void startForResult(Context context, String mobile, int requestCode, HashMap map) {
		start(context, mobile, requestCode, map);
	}

	public static void startForResultWithData(Activity activity, String mobile, int requestCode, HashMap map) {
		start(activity, mobile, requestCode, map);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_login_by_phone);
		phoneEdit = (EditText) findViewById(R.id.et_login_phone);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		smsCodeEdit = (EditText) findViewById(R.id.et_login_sms_code);
		getCodeView = (TextView) findViewById(R.id.tv_login_get_code);
		modeView = (TextView) findViewById(R.id.tv_login_mode);
		phoneEdit.setText(getIntent().getStringExtra("mobile"));
		findViewById(R.id.btn_login).setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		// Created in onCreate because onDestroy calls stop() on it without a null check.
		countdown = new SmsCodeCountdown(getCodeView);
		modeView.setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		// Starting in password mode makes the visible rows and the label match the field's initial
		// false value.
		setSmsMode(false);
		// leaving without logging in hands the caller its map back
		setResult(RESULT_CANCELED, resultData(null));
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the handler does not touch the view of a destroyed screen.
		countdown.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_login_get_code:
				// While the countdown is running, taps on the get-code view are ignored.
				if (!countdown.isRunning()) {
					requestSmsCode();
				}
				break;
			case R.id.tv_login_mode:
				setSmsMode(!smsMode);
				break;
			case R.id.btn_register:
				RegisterOneActivity.launch(this);
				break;
		}
	}

	private void setSmsMode(boolean sms) {
		smsMode = sms;
		findViewById(R.id.ll_login_password).setVisibility(sms ? View.GONE : View.VISIBLE);
		findViewById(R.id.ll_login_sms).setVisibility(sms ? View.VISIBLE : View.GONE);
		// The label names the other mode, the one a tap would switch to.
		modeView.setText(sms ? R.string.login_mode_password : R.string.login_mode_sms);
	}

	private void requestSmsCode() {
		String mobile = phoneEdit.getText().toString().trim();
		if (!RegUtils.isMobileValid(mobile)) {
			showToast(R.string.regist_mobile_error);
			return;
		}
		// A fresh map is needed each time because requestSmsCode merges its sign entries into the
		// map it receives.
		requestSmsCode(this, mobile, new HashMap(), new HttpBack() {
			@Override
			public void onResult(Object obj) {
				if (obj == null) {
					return;
				}
				countdown.start();
			}
		});
	}

	/**
	 * Asks the server to send mobile a code (params go along, signed). back gets the answer when
	 * the code was sent, else null after the server's message was shown.
	 */
	public static void requestSmsCode(final BaseActivity activity, String mobile, Map params, final HttpBack back) {
		// The signature is computed over the caller's params and then merged into that same map,
		// so the caller's map is changed.
		params.putAll(WYSignConstructor.getDefaultSigner().getSignByMap(params));
		ApiManager.getAPIService().getSmsCode(mobile, params).enqueue(new MyBaseCallback<BaseShowResponse>() {
			@Override
			public void onResponse(Response<BaseShowResponse> response, Retrofit retrofit) {
				BaseShowResponse body = response.body();
				// The SMS send counts as done only for a non-null body with an OK code. Everything
				// else reports null to back, which lets the caller leave the countdown off.
				if (body != null && isOkCode(body.getCode())) {
					activity.showToast(R.string.sms_code_sent);
					back.onResult(body);
				} else {
					activity.showToast(body != null ? body.getMessage() : activity.getString(R.string.net_error_1));
					back.onResult(null);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				activity.showToast(R.string.net_error_1);
				back.onResult(null);
			}
		});
	}

	private void login() {
		String mobile = phoneEdit.getText().toString().trim();
		// The password is not trimmed, unlike the mobile number and the code, so surrounding
		// spaces become part of the hashed value.
		String password = passwordEdit.getText().toString();
		if (!RegUtils.isMobileValid(mobile)) {
			showToast(R.string.regist_mobile_error);
			return;
		}
		Map params;
		if (smsMode) {
			String code = smsCodeEdit.getText().toString().trim();
			if (RegUtils.isSmsCodeInvalid(code)) {
				showToast(R.string.regist_sms_null);
				return;
			}
			params = new HashMap();
			params.put("mobile", mobile);
			params.put("code", code);
		} else {
			if (TextUtils.isEmpty(password)) {
				showToast(R.string.login_password_null);
				return;
			}
			params = new LoginRequest(mobile, RegUtils.encodePassword(password)).toMap();
		}
		// The signature travels as a separate argument and is computed over the same params map.
		ApiManager.getAPIService().postUserLogin(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
				.enqueue(new MyBaseCallback<Object>() {
					@Override
					public void onResponse(Response<Object> response, Retrofit retrofit) {
						Object body = response.body();
						// The answer is read untyped, and the user record must be a Map under
						// "data". For example, {"code":…, "data":{…}} gives a user, while a
						// missing or non-map "data" leaves null and the message is shown instead.
						Map data = body instanceof Map && ((Map) body).get("data") instanceof Map ? (Map) ((Map) body).get("data") : null;
						// A body that is not a Map is checked against an empty code string.
						if (!isOkCode(body instanceof Map ? String.valueOf(((Map) body).get("code")) : "") || data == null) {
							showToast(body instanceof Map ? String.valueOf(((Map) body).get("message")) : getString(R.string.net_error_1));
							return;
						}
						// The data map is turned into JSON and parsed back so that it becomes a
						// WYUserInfo.
						LoginHelper.login(LoginByPhoneActivity.this, JsonParser.fromJson(JsonParser.toJson(data), WYUserInfo.class));
					}

					@Override
					public void onFailure(Throwable t) {
						showToast(R.string.net_error_1);
					}
				});
	}

	/**
	 * Every login ends here, through LoginManager's broadcast: this screen's own, and one made on
	 * RegisterOneActivity above it.
	 */
	@Override
	public void onLoginStateChanged(boolean loggedIn, WYUserInfo user) {
		// Logout broadcasts are ignored, and so are login broadcasts arriving once the screen is
		// already finishing, so the next screen opens at most once.
		if (!loggedIn || isFinishing()) {
			return;
		}
		Object map = getIntent().getSerializableExtra(EXTRA_MAP);
		// A next screen opens only when the map holds a String class name under
		// ACTIVITY_DATA_CLASSPATH. Without one, only the result is set.
		if (map instanceof HashMap && ((HashMap) map).get("ACTIVITY_DATA_CLASSPATH") instanceof String) {
			try {
				Intent next = new Intent(this, Class.forName((String) ((HashMap) map).get("ACTIVITY_DATA_CLASSPATH")));
				for (Object entry : ((HashMap) map).entrySet()) {
					Object key = ((Map.Entry) entry).getKey();
					Object value = ((Map.Entry) entry).getValue();
					// Keys are passed as String.valueOf(key). The class-name entry and values that
					// are not Serializable are not copied as extras.
					if (!"ACTIVITY_DATA_CLASSPATH".equals(key) && value instanceof Serializable) {
						next.putExtra(String.valueOf(key), (Serializable) value);
					}
				}
				startActivity(next);
			} catch (ClassNotFoundException e) {
				// If the named class is unknown, no screen opens, but the result is still set and
				// the screen still finishes.
				e.printStackTrace();
			}
		}
		setResult(RESULT_OK, resultData(user));
		finish();
	}

	/**
	 * The user is added only when it is non-null, so the cancelled result set in onCreate carries
	 * just the map.
	 */
	private Intent resultData(WYUserInfo user) {
		Intent data = new Intent();
		if (user != null) {
			data.putExtra("user_info", user);
		}
		Serializable map = getIntent().getSerializableExtra(EXTRA_MAP);
		if (map != null) {
			data.putExtra(EXTRA_MAP, map);
		}
		return data;
	}
}
