/*
 * Acts as the login entry screen, but on creation it immediately opens LoginByPhoneActivity with
 * request code 101 and finishes itself. Any map passed through startWithData is forwarded to that
 * activity. The class also holds a third-party login path: a bottom popup or an "OTHERID" intent
 * extra picks QQ, WeChat or Sina, and OtherLoginManager reports through oauthListener. That
 * listener tracks progress and reports the platform used. Results from request codes 100 to 102
 * carry a user under "user_info". onUserInfoReceived sends that user to SetPwdActivity when it has
 * a mobile number but no password, and otherwise logs the user in through LoginHelper.
 */
package com.elrevan.ticket.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.MyProgressDialog;
import com.pribero.sdk.platform.OtherPlatform;
import com.pribero.sdk.platform.otherlogin.OauthLoginListener;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;
import com.pribero.sdk.platform.otherlogin.bean.AuthToken;
import com.pribero.sdk.platform.otherlogin.bean.AuthUser;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.login.utils.LoginHelper;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.net.bean.OtherLoginRequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登陆 注册 页面
 */
public class LoginAndRegisterActivity extends 
BaseActivity implements View.OnClickListener,ILoginVerify{

	public MyProgressDialog progressDialog;

	private Button btnLogin;

	// 第三方的 'otherId'参数
	String otherId;
	private PopupWindow loginTypePopup;
	  /**
	   * A null context returns without doing anything. An Activity context starts the screen for a
	   * result with requestCode. Any other context uses a plain startActivity, and requestCode is
	   * dropped. Exceptions are printed, not thrown.
	   */
	  public static void startWithData(Context context, int requestCode,
	    	HashMap intentMap) {
	    	if(context ==null){
	    		return;
	    	}
	    	try {
	    		Intent intent = new Intent(context, LoginAndRegisterActivity.class);
	    		if (intentMap != null) {
		    		try {
		    			// The map is stored under "ACTIVITY_DATA_INTENT_MAP", the key onCreate
		    			// looks for.
		    			intent.putExtra("ACTIVITY_DATA_INTENT_MAP",  intentMap);
					} catch (Exception e) {
						e.printStackTrace();
					}
	    		}
	    		if (context instanceof Activity) {
	    			AnimaUtils.startActivityForResult((Activity) context, intent, requestCode);
	    		} else {
	    			context.startActivity(intent);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	private void parseIntent(Intent intent) {
		otherId = intent.getStringExtra("OTHERID");
	}

	public static void startForResult(Context context, int requestCode) {
		startWithData(context, requestCode, null);
	}

	/**
	 * Starts without a request code, so no result comes back to the caller.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, LoginAndRegisterActivity.class);
		AnimaUtils.startActivity(context, intent);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_register:
			RegisterOneActivity.launch(this);
			break;
		case R.id.btn_login:
			// The popup is built once and reused. Every option in it routes back to this onClick,
			// which uses the view id to decide what to do.
			if(loginTypePopup==null){
				View view = View.inflate(this, R.layout.popup_login_type_choice, null);
				ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
				final LinearLayout ll_weixinLogin = (LinearLayout) view.findViewById(R.id.ll_weixinlogin);
				final LinearLayout ll_qqLogin = (LinearLayout) view.findViewById(R.id.ll_qqlogin);
				final LinearLayout ll_sinaLogin = (LinearLayout) view.findViewById(R.id.ll_sinalogin);
				final LinearLayout ll_phoneLogin = (LinearLayout) view.findViewById(R.id.ll_phonelogin);
				ivClose.setOnClickListener(this);
				ll_weixinLogin.setOnClickListener(this);
				ll_sinaLogin.setOnClickListener(this);
				ll_qqLogin.setOnClickListener(this);
				ll_phoneLogin.setOnClickListener(this);
				loginTypePopup = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
				loginTypePopup.setFocusable(true);
				// The popup is focusable and has a background drawable, which lets a touch outside
				// it or the back key dismiss it.
				loginTypePopup.setBackgroundDrawable(new BitmapDrawable());
				loginTypePopup.setAnimationStyle(R.style.popup_from_bottom_anim_style);
			}
			// The popup slides up from the bottom of the window, anchored to btnLogin, and is
			// shown through VdsAgent.
			if (!(loginTypePopup instanceof PopupWindow)) {
				loginTypePopup.showAtLocation(btnLogin, Gravity.BOTTOM, 0, 0);
			} else {
				VdsAgent.showAtLocation((PopupWindow) loginTypePopup, btnLogin, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.iv_close:
			if(loginTypePopup!=null){
				loginTypePopup.dismiss();
			}
			break;
		case R.id.ll_weixinlogin:
			loginWeixin();
			break;
		case R.id.ll_qqlogin:
			loginQq();
			break;
		case R.id.ll_sinalogin:
			loginSina();
			break;
		// Phone login hides any running progress and opens LoginByPhoneActivity with request code
		// 101, the same path onCreate uses.
		case R.id.ll_phonelogin:
			hideProgress();
			LoginByPhoneActivity.startForResult(this,"",101);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a HashMap extra is forwarded. Any other value, or no value, opens the phone login
		// without data. In both cases this activity finishes right away.
		Serializable mapStr = getIntent().getSerializableExtra("ACTIVITY_DATA_INTENT_MAP");
		if(mapStr instanceof HashMap ){
			LoginByPhoneActivity.startForResultWithData(this,"",101,(HashMap) mapStr);
		}else{
			LoginByPhoneActivity.startForResult(this,"",101);
		}
		finish();

	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		// OTHERID is read only from a new intent, never in onCreate, so automatic third-party
		// login happens only when an existing instance is brought forward.
		parseIntent(intent);
		autoLoginByOtherId();

	}

	// 根据otherId直接拉起第三方登陆
	private void autoLoginByOtherId() {
		// After 500 ms, "12" starts QQ login, "11" starts WeChat login and "10" starts Sina login.
		// Any other non-empty value does nothing.
		if (!TextUtils.isEmpty(otherId)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if ("12".equals(otherId)) {
						// qq
						loginQq();
					} else if ("11".equals(otherId)) {
						// 微信
						loginWeixin();
					} else if ("10".equals(otherId)) {
						// 新浪 微博
						loginSina();
					}
				}
			}, 500);
		}
	}

	/**
	 * Does nothing while progressDialog is null, which is always the case after onDestroy.
	 */
	private void showProgress(String msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
			progressDialog.show();
		}

	}

	final void loginSina() {

		LogUtil.debug("otherLogin", "login sina........");

		showProgress(getString(R.string.toast_alert_progress_minor));
		OtherLoginManager.getInstance().loginSina(this, oauthListener);

	}

	final void loginWeixin() {
		LogUtil.debug("otherLogin", "login weixin........");

		showProgress(getString(R.string.toast_alert_progress_minor));
		OtherLoginManager.getInstance().loginWeixin(LoginAndRegisterActivity.this, oauthListener);
		// Of the three platform entry points, only WeChat reports an event at the moment login
		// starts.
		TCAgent.onEvent(LoginAndRegisterActivity.this, "Login_WeChat");

	}

	final void loginQq() {
		LogUtil.debug("otherLogin", "login qq........");
		showProgress(getString(R.string.toast_alert_progress_minor));
		OtherLoginManager.getInstance().loginQq(this, oauthListener);

	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Every outcome other than a completed authorization hides the progress dialog. Errors,
	 * missing permission and a missing app also show a toast, and the last two name the platform.
	 */
	private OauthLoginListener oauthListener = new OauthLoginListener() {

		@Override
		public void onAuthStart(OtherPlatform plat) {
			showProgress(getString(R.string.toast_alert_progress_minor));
		}

		@Override
		public void onLoginStart(OtherPlatform plat) {
			showProgress(getString(R.string.toast_alert_progress_minor));
		}

		@Override
		public void onAuthComplete(final OtherPlatform plat, final AuthToken token,final AuthUser userRet) {
			OtherLoginRequest req = new OtherLoginRequest();
			final WYUserInfo userInfo = userRet.toOurUserInfo();
			// 统计授权之后使用的平台
			int whichIndex = -1;
			// Maps the platform to an analytics index: QQ is 0, WeChat is 1, Sina is 2, and
			// anything else is -1. For example, WeChat sends the "LOGIN" event with the label
			// "TYPE1".
			switch (plat) {
				case OTHER_PLAT_SINA_WEIBO:
					whichIndex = 2;
					break;
				case OTHER_PLAT_QQ:
					whichIndex = 0;
					break;
				case OTHER_PLAT_WEIXIN:
					whichIndex = 1;
					break;
				default:
					break;
			}
			TCAgent.onEvent(LoginAndRegisterActivity.this, "LOGIN",
					"TYPE" + whichIndex);
			// The request carries both the platform token and the user converted from the platform
			// profile.
			req.setUserInfo(token, userInfo);

			loginWithOther(req, userInfo);
		}

		@Override
		public void onAuthError(OtherPlatform plat, String err) {
			hideProgress();
			Toast toast = Toast.makeText(LoginAndRegisterActivity.this
							.getApplicationContext(),
					getString(R.string.fail_to_auth), Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}

		}

		@Override
		public void onAuthCancel(OtherPlatform plat) {
			hideProgress();
		}

		@Override
		public void onNoPermission(OtherPlatform plat) {
			hideProgress();
			Toast toast = Toast.makeText(getBaseContext(), getString(R.string.no_permission,plat.getShowName()), Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}
		}

		@Override
		public void onNotInstalled(OtherPlatform plat) {
			hideProgress();
			Toast toast = Toast.makeText(getBaseContext(), getString(R.string.do_not_installed,plat.getShowName()), Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast((Toast) toast);
			}
		}
	};

	private void loginWithOther(OtherLoginRequest req, final WYUserInfo userInfo) {
		showProgress(getString(R.string.toast_alert_progress));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Passes the child's result code on as this activity's own result before looking at the
		// request code.
		setResult(resultCode);
		switch (requestCode) {
		case 100:
		case 101:
		case 102:
			// Codes 100, 101 and 102 share this handling. Code 102 is the SetPwdActivity result,
			// so a user who just set a password comes back through here.
			if (resultCode == Activity.RESULT_OK && data!=null) {
				WYUserInfo userInfo = (WYUserInfo) data
						.getSerializableExtra("user_info");
				onUserInfoReceived(userInfo);
			}
			
		break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
	}

	/**
	 * A user without a mobile number is left unhandled. A user with a number but no password goes
	 * to SetPwdActivity first. For example, a phone user with hasCredential false goes to
	 * SetPwdActivity; that screen returns the user with hasCredential true under request 102, and
	 * on this second pass LoginHelper.login runs.
	 */
	private void onUserInfoReceived(WYUserInfo mUserInfo) {
		// go if have phone
		
		if (mUserInfo.hasMobile()) {
			if (!mUserInfo.hasCredential()) {
				// set pwd

				SetPwdActivity.start(this, mUserInfo,
						102);
				return;
			} else {
				
				LoginHelper.login(this,mUserInfo);
			}
		}
	}

	@Override
	public void onLoginStateChanged(boolean updateUserData, WYUserInfo mUserInfo) {
		// The user is returned to the caller under "user_info" and the screen closes only when
		// updateUserData is true. Otherwise the state change is ignored.
		if (updateUserData) {
			
		
		Intent data=new Intent();
		data.putExtra("user_info", mUserInfo);
		this.setResult(RESULT_OK, data);
		finish();
		}

	}
	@Override
	public void onBackPressed() {
		    // Back closes the screen through AnimaUtils instead of the default handling.
		    AnimaUtils.finishActivity(this);
			return;
	
	}
	 @Override
	protected void onDestroy() {
		// Hides and drops the dialog, dismisses the popup if it was ever built, and releases the
		// third-party login SDK resources held by OtherLoginManager.
		super.onDestroy();
		if (progressDialog != null) {
			hideProgress();
			progressDialog = null;
		}
		if(loginTypePopup!=null){
			loginTypePopup.dismiss();
		}
		// 释放第三方登陆的sdk资源
		OtherLoginManager.getInstance().release();
	}


}
