/*
 * Shows whether the logged-in user has bound each of three third-party accounts, and lets them
 * start binding one that is not yet bound. onCreate finds the three SettingItemView rows. It then
 * calls ensureLeftVisible, which reads the user's platform code list from LoginManager into the
 * platforms field and marks each row as bound and disabled, or as unbound. A click on an unbound
 * row calls one of the loginWith methods, which shows the shared progress dialog and hands
 * loginListener to OtherLoginManager. The listener callbacks onComplete, onError, onCancel, onBind
 * and onAlreadyBind close that dialog through ensureRightVisible, while onStart and onProgress
 * show it.
 */
package com.elrevan.ticket.business.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.MyProgressDialog;
import com.pribero.sdk.platform.OtherPlatform;
import com.pribero.sdk.platform.otherlogin.OauthLoginListener;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;
import com.pribero.sdk.platform.otherlogin.bean.AuthToken;
import com.pribero.sdk.platform.otherlogin.bean.AuthUser;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.business.view.SettingItemView;

import java.util.List;

public class BindStatusActivity extends WYBaseTitleActivity implements
        View.OnClickListener {

	/**
	 * Shared by all three login flows. It is shown before each OtherLoginManager call and again on
	 * onStart or onProgress, and ensureRightVisible dismisses it; both helpers check it for null
	 * first.
	 */
	private MyProgressDialog progressDialog;// 进度提示框
	private SettingItemView qqItem;
	private SettingItemView weixinItem;
	private SettingItemView sinaItem;
	/**
	 * Platform codes bound to the user, copied from LoginManager only in ensureLeftVisible. It
	 * stays null when there is no logged-in user, and onClick then starts no binding.
	 */
	private List<String> platforms = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_bind_status);
		progressDialog = new MyProgressDialog(this);
		weixinItem = (SettingItemView) findViewById(R.id.serri_set_plat_weixin);
		qqItem = (SettingItemView) findViewById(R.id.serri_set_plat_qq);
		sinaItem = (SettingItemView) findViewById(R.id.serri_set_plat_sina);
		setTitle(R.string.bind_status);

		// A ColorStateList picks its color from the view's state, so disabling a bound row in
		// ensureLeftVisible can change the color of this right-hand text.
		weixinItem.getRightTv().setTextColor(
				getResources().getColorStateList(R.color.set_red_green));
		qqItem.getRightTv().setTextColor(
				getResources().getColorStateList(R.color.set_red_green));
		sinaItem.getRightTv().setTextColor(
				getResources().getColorStateList(R.color.set_red_green));
		weixinItem.setOnClickListener(this);
		qqItem.setOnClickListener(this);
		sinaItem.setOnClickListener(this);

		// Must run after the three rows are found above, because it writes the icon, title and
		// status into each of them.
		ensureLeftVisible();

	}

	// 第三方绑定和登陆回调
	private OauthLoginListener loginListener = new OauthLoginListener() {

		@Override
		public void onComplete(OtherPlatform platform, AuthToken token, AuthUser user) {
			// Dismisses the binding progress dialog, then showProgress raises getLoadingDialog(),
			// a separate dialog from progressDialog.
			ensureRightVisible();
			WYUserInfo userInfo = user.toOurUserInfo();
			showProgress(token, userInfo);
		}

		@Override
		public void onError(OtherPlatform platform, String reason) {
			ensureRightVisible();
			Toast toast = Toast.makeText(getApplicationContext(),
					BindStatusActivity.this.getString(R.string.third_login_failure), Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				VdsAgent.showToast((Toast) toast);
			} else {
				toast.show();
			}
		}

		@Override
		public void onCancel(OtherPlatform platform) {
			ensureRightVisible();
		}

		@Override
		public void onBind(OtherPlatform platform) {
			ensureRightVisible();
			// The bind message embeds the platform's display name from getShowName();
			// onAlreadyBind below builds its message the same way with a different template.
			Toast toast = Toast.makeText(getBaseContext(),
					BindStatusActivity.this.getString(R.string.bind_platform,
							platform.getShowName()),
					Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				VdsAgent.showToast((Toast) toast);
			} else {
				toast.show();
			}

		}

		@Override
		public void onAlreadyBind(OtherPlatform platform) {
			ensureRightVisible();
			Toast toast = Toast.makeText(getBaseContext(),
					BindStatusActivity.this.getString(R.string.already_bind_platform,
							platform.getShowName()),
					Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				VdsAgent.showToast((Toast) toast);
			} else {
				toast.show();
			}
		}

		@Override
		public void onProgress(OtherPlatform platform) {
			// onStart and onProgress reuse the same dialog and message, so repeated calls just set
			// the text again and re-show it.
			showProgressDialog(BindStatusActivity.this.getString(R.string.retrieve_server_data));
		}

		@Override
		public void onStart(OtherPlatform platform) {
			showProgressDialog(BindStatusActivity.this.getString(R.string.retrieve_server_data));
		}

	};

	private void showProgress(AuthToken token, WYUserInfo userInfo) {
			getLoadingDialog().show();
	}

	/**
	 * 显示进度框
	 * 
	 * @param text 提示文字
	 */
	private void showProgressDialog(String text) {
		if (progressDialog != null) {
			progressDialog.setMessage(text);
			progressDialog.show();
		}
	}

	/**
	 * 根据已绑定的平台初始化各项的状态
	 */
	private void ensureLeftVisible() {
		// A null user leaves platforms as it was, which is null on the first run, and every row
		// then takes its unbound branch.
		WYUserInfo user = LoginManager.getInstance().getUserInfo();
		if (user != null) {
			platforms = user.getPlatforms();
		}
		// Code "11" drives the weixin row here and in onClick, "12" the qq row and "10" the sina
		// row; each pair of checks must keep matching.
		if (platforms != null
				&& platforms.contains("11")) {
			weixinItem.setItemContent(R.drawable.icon_weixin,
					R.string.wechat_title, R.string.main_other_already_bind);
			// A disabled row no longer turns touches into clicks, so a bound row does not reach
			// onClick. The unbound branch does not call setEnabled(true).
			weixinItem.setEnabled(false);
		} else {
			weixinItem.setItemContent(R.drawable.icon_weixin,
					R.string.wechat_title, R.string.go_bind);
		}
		if (platforms != null
				&& platforms.contains("12")) {
			qqItem.setItemContent(R.drawable.icon_qq, R.string.qq_title,
					R.string.main_other_already_bind);
			qqItem.setEnabled(false);
		} else {
			qqItem.setItemContent(R.drawable.icon_qq, R.string.qq_title,
					R.string.go_bind);
		}
		if (platforms != null
				&& platforms.contains("10")) {
			sinaItem.setItemContent(R.drawable.icon_weibo,
					R.string.weibo_title, R.string.main_other_already_bind);
			sinaItem.setEnabled(false);
		} else {
			sinaItem.setItemContent(R.drawable.icon_weibo,
					R.string.weibo_title, R.string.go_bind);
		}
	}


	/**
	 * 关闭进度框
	 */
	final void ensureRightVisible() {
		// Called from each final listener callback. The null check covers calls made before
		// onCreate has created the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	/**
	 * 使用微博登录
	 */
	private void loginWithSina() {
		LogUtil.debug("otherLogin", "login sina........");
		// The progress dialog appears before the SDK call so the user gets feedback at once;
		// onStart and onProgress may show it again with the same text.
		showProgressDialog(this
				.getString(R.string.retrieve_server_data));
		OtherLoginManager.getInstance().loginWithSina(BindStatusActivity.this,
				loginListener);

	}

	/**
	 * 使用微信登录
	 */
	private void loginWithWeixin() {
		LogUtil.debug("otherLogin", "login weixin........");
		showProgressDialog(BindStatusActivity.this
				.getString(R.string.retrieve_server_data));
		OtherLoginManager.getInstance().loginWithWeixin(BindStatusActivity.this,
				loginListener);
	}

	/**
	 * 使用QQ登录
	 */
	private void loginWithQq() {
		LogUtil.debug("otherLogin", "login qq........");
		showProgressDialog(BindStatusActivity.this
				.getString(R.string.retrieve_server_data));
		OtherLoginManager.getInstance().loginWithQq(BindStatusActivity.this,
				loginListener);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the analytics agent before the switch handles it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.serri_set_plat_qq:
			// A click starts a login only when the platform list is known and lacks this row's
			// code. When platforms is null, nothing happens.
			if (platforms != null
					&& !platforms.contains("12")) {
				loginWithQq();
			}
			break;
		case R.id.serri_set_plat_weixin:
			if (platforms != null
					&& !platforms.contains("11")) {
				loginWithWeixin();
			}
			break;
		case R.id.serri_set_plat_sina:
			if (platforms != null
					&& !platforms.contains("10")) {
				loginWithSina();
			}
			break;

		default:
			break;
		}
	}
}
