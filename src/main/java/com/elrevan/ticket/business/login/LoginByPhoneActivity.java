package com.elrevan.ticket.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.LoginRequest;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Login with the mobile number. On success the user is kept by LoginManager, the screen named
 * under "ACTIVITY_DATA_CLASSPATH" in the passed map is opened, and the caller gets RESULT_OK with
 * the user under "user_info".
 */
public class LoginByPhoneActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_MAP = "ACTIVITY_DATA_INTENT_MAP";

	private EditText phoneEdit;
	private EditText passwordEdit;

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
		Intent intent = intent(context, "", null);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void start(Context context, String mobile, int requestCode) {
		start(context, mobile, requestCode, null);
	}

	public static void start(Context context, String mobile, int requestCode, HashMap map) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent(context, mobile, map), requestCode);
		} else {
			Intent intent = intent(context, mobile, map);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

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
		phoneEdit.setText(getIntent().getStringExtra("mobile"));
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		}
	}

	private void login() {
		String mobile = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (!RegUtils.isMobileValid(mobile)) {
			showToast(R.string.regist_mobile_error);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast(R.string.login_password_null);
			return;
		}
		Map params = new LoginRequest(mobile, RegUtils.encodePassword(password)).toMap();
		ApiManager.getAPIService().postUserLogin(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
				.enqueue(new MyBaseCallback<Object>() {
					@Override
					public void onResponse(Response<Object> response, Retrofit retrofit) {
						Object body = response.body();
						Map data = body instanceof Map && ((Map) body).get("data") instanceof Map ? (Map) ((Map) body).get("data") : null;
						if (!isOkCode(body instanceof Map ? String.valueOf(((Map) body).get("code")) : "") || data == null) {
							showToast(body instanceof Map ? String.valueOf(((Map) body).get("message")) : getString(R.string.net_error_1));
							return;
						}
						onLoggedIn(JsonParser.fromJson(JsonParser.toJson(data), WYUserInfo.class));
					}

					@Override
					public void onFailure(Throwable t) {
						showToast(R.string.net_error_1);
					}
				});
	}

	private void onLoggedIn(WYUserInfo user) {
		LoginManager.getInstance().login(user);
		Object map = getIntent().getSerializableExtra(EXTRA_MAP);
		if (map instanceof HashMap && ((HashMap) map).get("ACTIVITY_DATA_CLASSPATH") instanceof String) {
			try {
				startActivity(new Intent(this, Class.forName((String) ((HashMap) map).get("ACTIVITY_DATA_CLASSPATH"))));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		Intent data = new Intent();
		data.putExtra("user_info", user);
		setResult(RESULT_OK, data);
		finish();
	}
}
