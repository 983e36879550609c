/*
 * Lets a user confirm a phone number with an SMS code and then bind that number to their account.
 * The flow is picture captcha, then SMS request, then bind request. The activity holds the number
 * and user read from the launching intent, the current captcha, and a countdown counter that a
 * Handler ticks once per second to lock the get-code link after each SMS request. A successful
 * bind logs the returned user in through LoginHelper and hands it back to the caller under
 * "user_info".
 */
package com.elrevan.ticket.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.data.Captcha;
import com.elrevan.ticket.business.login.utils.LoginHelper;
import com.elrevan.ticket.business.utils.ToastAlone;
import com.elrevan.ticket.business.view.ProgressiveDialog;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.bean.BindMobileRequest;
import com.elrevan.ticket.net.bean.SmsSendRequest;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;

import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

public class BindMobileSmsActivity extends WYBaseTitleActivity implements View.OnClickListener {
	private String mobile ;
	private ProgressiveDialog progressDialog ;
	private EditText etSmsCode ;
	private Button btnSubmit;
	TextView tvGetCode;
	private RelativeLayout layoutCaptcha;
	private ImageView ivCaptcha;
	private TextView tvCaptchaRefresh;
	private EditText etCaptchaInput;
	
	// user info
	private WYUserInfo userInfo;

	
	private Handler countdownHandler;
	
	/**
	 * Setup order matters: ensureLeftVisible reads the extras and builds the countdown handler,
	 * ensureRightVisible looks up the views, and setListeners must come after that because it
	 * dereferences those views. Any exception thrown along the way is printed, and the screen
	 * stays as far as it got.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_mobile_sms);
			ensureLeftVisible();
			ensureRightVisible();
			initStub();
			setListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initStub() {
	}


	/**
	 * Creates a Captcha synchronously, reveals the captcha row and loads its image. Once captcha
	 * is non-null, the next tap on the get-code link sends the SMS instead of loading another
	 * picture.
	 */
	private void resetCaptcha(boolean hasError) {
		getProgressDialog().show();
		captcha = Captcha.create();
		layoutCaptcha.setVisibility(View.VISIBLE);
		ImageUtils.displayImage(captcha.captchaImg, ivCaptcha);
		getProgressDialog().dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setListeners() {
		btnSubmit.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		tvCaptchaRefresh.setOnClickListener(this);
	}
	
		
	private void ensureLeftVisible() {
		// The "mobile" extra is copied into the user from the "user" extra, so the SMS request and
		// the bind request both carry the same number. If there is no "user" extra, setMobileNo
		// throws, and onCreate catches it.
		mobile = getIntent().getStringExtra("mobile");
		userInfo = (WYUserInfo) getIntent().getSerializableExtra("user");
		userInfo.setMobileNo(mobile);
		// Message 2000 is one countdown tick. Example: a successful SMS request sets countdown to
		// 60 and sends the first tick at once, which shows 59. Each later tick comes one second
		// apart, so the 60th tick reaches 0 about 59 seconds later and restores the link.
		countdownHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2000:

					countdown--;
					// Clamps the counter so a stray extra tick cannot drive it below zero.
					countdown = Math.max(0, countdown);
					if(countdown <= 0){
						tvGetCode.setText(R.string.signin_send_au_code);
						tvGetCode.setClickable(true);
						tvGetCode.setTextColor(getResources().getColor(R.color.orange2));
						// Drops any tick still queued, so the countdown stops here until the next
						// successful SMS request.
						removeMessages(2000);
					}else{
						tvGetCode.setText(getString(R.string.forget_secondsgetcode, countdown));
						tvGetCode.setTextColor(getResources().getColor(R.color.coefficient_text));
						// Re-posts the same message, which makes the handler its own one-second
						// timer.
						sendEmptyMessageDelayed(2000, 1000);
					}
					break;
					
				}
			}
		};
	}
	// 控制倒数的变量
	int countdown = 0;

	/**
	 * Must run before setListeners, because every view used by the listeners and the handler is
	 * assigned here.
	 */
	private void ensureRightVisible() {
		progressDialog = getProgressDialog();
		tvGetCode = (TextView) findViewById(R.id.tv_getcode);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		etSmsCode = (EditText) findViewById(R.id.et_smscode);
		setTitle(R.string.signin_send_au_code);

		layoutCaptcha = (RelativeLayout) findViewById(R.id.layout_captcha);
		ivCaptcha = (ImageView) findViewById(R.id.iv_captcha);
		tvCaptchaRefresh = (TextView) findViewById(R.id.tv_captcha_refresh);
		etCaptchaInput = (EditText) findViewById(R.id.et_captcha);

	}

	private void sendBindRequest(String smsCode) {
		progressDialog.show();
		// The same parameter map is passed both to the request and to the signer, so the signature
		// covers exactly the parameters that are sent.
		Map params = new BindMobileRequest(userInfo, mobile, smsCode).toMap();
		ApiManager.getAPIService().bingUser(params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
				.enqueue(new MyBaseCallback<Object>() {
					@Override
					public void onResponse(Response<Object> response, Retrofit retrofit) {
						progressDialog.dismiss();
						Object body = response.body();
						// Success needs a Map body whose "data" entry is itself a Map and whose
						// "code" passes isOkCode. Otherwise a Map body shows its "message", and
						// any other body shows the generic network error.
						Map data = body instanceof Map && ((Map) body).get("data") instanceof Map ? (Map) ((Map) body).get("data") : null;
						if (data == null || !isOkCode(MethodUtils.getString((Map) body, "code", ""))) {
							showToast(body instanceof Map ? MethodUtils.getString((Map) body, "message", "") : getString(R.string.net_error_1));
							return;
						}
						// the bound number completes the login of the third-party user
						WYUserInfo user = JsonParser.fromJson(JsonParser.toJson(data), WYUserInfo.class);
						LoginHelper.login(BindMobileSmsActivity.this, user);
						// Returns the user under "user_info" with RESULT_OK, the key that
						// LoginAndRegisterActivity.onActivityResult reads.
						Intent result = new Intent();
						result.putExtra("user_info", user);
						setResult(RESULT_OK, result);
						finish();
					}

					@Override
					public void onFailure(Throwable t) {
						progressDialog.dismiss();
						showToast(R.string.net_error_1);
					}
				});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_getcode:
			// Taps during a running countdown are ignored; with no captcha loaded, the tap only
			// clears the captcha input and loads a new picture code.
			if (countdown <= 0) {
				etSmsCode.setText("");
				if (captcha != null) {
				    sendSmsCode();
				} else {
					etCaptchaInput.setText("");
					resetCaptcha(false);
				}
			}
			break;
		case R.id.tv_captcha_refresh:
			etCaptchaInput.setText("");
			resetCaptcha(true);
			break;
		case R.id.btn_submit:
			// The code is trimmed, so input that is only whitespace counts as empty and gets the
			// need_au_code toast instead of a request.
			String smsCode = etSmsCode.getText().toString().trim();
			if (!TextUtils.isEmpty(smsCode)) {
				sendBindRequest(smsCode);
				
			} else {
				Toast toast = Toast.makeText(getBaseContext(), R.string.need_au_code, Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast((Toast) toast);
				}
			}
			
			break;
		}
	}

	// 验证码
	private Captcha captcha;

	private void sendSmsCode() {
		String captchaText = etCaptchaInput.getText().toString().trim();
		// Once a captcha is shown, its text is required. An empty field stops here with a toast
		// and no network call.
		if (captcha != null && TextUtils.isEmpty(captchaText)) {
			// need captcha
			ToastAlone.showToast(this, R.string.pribero_sdk_enter_captcha, Toast.LENGTH_SHORT);
			return;
		}
		SmsSendRequest req = new SmsSendRequest(userInfo);
		req.setPhoneNumber(mobile);
		// The captcha id is sent with the typed text so the server can check the answer against
		// the picture it issued.
		if (captcha != null) {
			req.captchaId = captcha.captchaId;
			req.captcha = captchaText;
		}

		progressDialog.show();
		LoginByPhoneActivity.requestSmsCode(this, mobile, req.toMap(), new HttpBack() {
			@Override
			public void onResult(Object obj) {
				progressDialog.dismiss();
				// Only a non-null result starts the countdown. The link then stops taking taps
				// until the handler's final tick re-enables it. A null result leaves the link
				// usable for another try.
				if (obj != null) {
					countdown = 60;
					tvGetCode.setClickable(false);
					countdownHandler.sendEmptyMessage(2000);
				}
			}
		});
	}
}
