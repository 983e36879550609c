/*
 * Lets a user who has a phone number but no password choose one. The user arrives under the "user"
 * extra; if that user has no mobile number, the number comes from the "mobileno" extra instead. A
 * tapped password is checked with RegUtils.isValidPassword and then sent, with the user's UID, as
 * a signed reset request. On an OK response the user is marked as having a credential and returned
 * under "user_info" with RESULT_OK, and LoginAndRegisterActivity reads it back under request code
 * 102.
 */
package com.elrevan.ticket.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.view.ProgressiveDialog;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.bean.SetNewPWDRequest;

import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 设置密码页面
 */
public class SetPwdActivity extends WYBaseTitleActivity implements View.OnClickListener{
	private WYUserInfo userInfo;
	private String password, mobileNo;
	private ProgressiveDialog progressDialog ;
	private EditText etPassword;
	private Button btnSubmit;
	private TextView tvHint;
	
	/**
	 * 启动设置新密码页面
	 */
	public static void start(Activity activity, WYUserInfo clearUserInfo,
			int requestCode) {
		// The user travels under "user", the key ensureLeftVisible reads. The result returns to
		// the activity passed in, under requestCode.
		Intent intent = new Intent(activity, SetPwdActivity.class);
		intent.putExtra("user", clearUserInfo);
		AnimaUtils.startActivityForResult(activity, intent, requestCode);
	}


	/**
	 * Only the user's UID and the new password are sent. The parameter map is signed as a whole
	 * and passed along with its signature.
	 */
	private void submitNewPassword(final WYUserInfo user, String password) {
		progressDialog.show();
		Map params = new SetNewPWDRequest(user.getUID(), password).toMap();
		ApiManager.getAPIService().resetUserPwd(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
				.enqueue(new MyBaseCallback<BaseShowResponse>() {
					@Override
					public void onResponse(Response<BaseShowResponse> response, Retrofit retrofit) {
						progressDialog.dismiss();
						BaseShowResponse body = response.body();
						// A null body shows the generic network error. An unsuccessful code shows
						// the server's message. In both cases the screen stays open so the user
						// can try again.
						if (body == null || !isOkCode(body.getCode())) {
							showToast(body != null ? body.getMessage() : getString(R.string.net_error_1));
							return;
						}
						// the caller finishes the login with a user who now has a password
						user.setHasCredential(true);
						Intent data = new Intent();
						data.putExtra("user_info", user);
						setResult(RESULT_OK, data);
						finish();
					}

					@Override
					public void onFailure(Throwable t) {
						progressDialog.dismiss();
						showToast(R.string.net_error_1);
					}
				});
	}

	private void ensureLeftVisible() {

		// The "mobileno" extra is used only when the "user" extra is missing or has no mobile
		// number.
		userInfo = (WYUserInfo) getIntent().getSerializableExtra("user");
		if (userInfo != null) {
			mobileNo = userInfo.getMobileNo();
		}
		if (mobileNo == null) {
			mobileNo = getIntent().getStringExtra("mobileno");
		}
	}

	private void ensureRightVisible() {
		progressDialog = getProgressDialog();
		etPassword = (EditText) findViewById(R.id.et_setpwd);
		btnSubmit = (Button) findViewById(R.id.btn_setpwd);
		tvHint = (TextView) findViewById(R.id.tv_uid_hint);
			
		setTitle(getString(R.string.mobile_set_pwd));
			tvHint.setText(getString(R.string.mobile_set_pwd_hint));

	}

	private void setListeners() {
		btnSubmit.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_setpwd:
			String pwd = etPassword.getText().toString();
			
			// The password is not trimmed before RegUtils.isValidPassword checks it, so spaces
			// count as part of it. A password that fails the check shows the
			// mobile_set_pwd_pwderror toast and sends nothing.
			if (RegUtils.isValidPassword(pwd)) {
				// ready to use new key to register
				
					password = pwd;
					
				
				submitNewPassword(userInfo, password);
			} else {
			
				Toast toast = Toast.makeText(getBaseContext(), R.string.mobile_set_pwd_pwderror, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast((Toast) toast);
				}
			
			}
			break;
	

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extras are read first and the views looked up next. Listeners are attached last
		// because setListeners uses btnSubmit, which is assigned in ensureRightVisible.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pwd_layout);
		ensureLeftVisible();
		ensureRightVisible();
		setListeners();

	}
}
