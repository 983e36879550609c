/*
 * Serves as the shared base for the app's screens and as a set of static helpers. On the instance
 * side it ties into the lifecycle: it registers a login and logout receiver for screens
 * implementing ILoginVerify, and hides the soft keyboard on touches outside a focused EditText. It
 * also sends the back key and the title bar back button through shouldBlockFinish, forwards
 * activity results to the share and third-party login managers, and tracks foreground state on
 * QQMovieTicketApp so it can restart QQMovieTicketActivity after a long absence. On the static
 * side it builds URLs with query, image-size and signed mobile parameters, formats prices, stores
 * preferences and item details, reads the logged-in user, and queues network tasks for upgrade
 * checks, public keys and ad reports.
 */
package com.elrevan.ticket.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.utils.SharedPreferencesHelper;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;
import com.pribero.sdk.platform.share.ShareManager;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.login.ILoginVerify;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.show.AppNetConstant;
import com.elrevan.ticket.show.Constant;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.util.OAuthHelper;
import com.elrevan.ticket.show.util.ToastUtil;
import com.elrevan.ticket.utils.IMEUtils;
import com.elrevan.ticket.utils.MD5;
import com.elrevan.ticket.utils.RSAUtils;
import com.elrevan.ticket.utils.StatisticsEventUtils;
import com.elrevan.ticket.view.WepiaoDialog;
import com.widget.TitleBar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类Activity
 */
public class BaseActivity extends Activity {
	/**
	 * Name of a separate preferences file that holds item details as JSON, keyed by onlineId.
	 */
	private static final String HOOKER_DETAIL_FILENAME = "HOOKER_DETAIL_FILENAME";
	private int requestCount = 0;
	/**
	 * When true, a touch outside the focused EditText also clears its focus instead of only hiding
	 * the keyboard; set through setClearFocusOnTouch.
	 */
	private boolean clearFocusOnTouch = false;
	/**
	 * Set in onDestroy and returned by the isDestroyed override.
	 */
	private boolean destroyed = false;
	/**
	 * Created only for ILoginVerify screens; onDestroy unregisters it when non-null.
	 */
	private BroadcastReceiver loginReceiver;
	private View pendingClickView = null;
	/**
	 * SharedPreferencesHelper
	 */
	public SharedPreferencesHelper preferencesHelper = null;
	/**
	 * 标题栏
	 */
	public TitleBar titleBar = null;

	/**
	 * Receives whatever a task hands back, which may be null.
	 */
	public interface HttpBack {
		void onResult(Object obj);
	}

	/**
	 * UserPdaListCallback calls this when a user PDA list response has a body.
	 */
	public interface CallBack {
		void onSuccess();
	}

	/**
	 * Queues an UpgradeCheckTask; with isUpgrade false it sends no parameters, and h gets the
	 * reply map or null.
	 */
	public static void checkUpgrade(Context context, boolean isUpgrade, HttpBack h) {
		HttpBack httpBack = h;
		ApiManager.getInstance().executeRequest(
				new UpgradeCheckTask(3010, isUpgrade, context, httpBack));
	}

	/**
	 * Queues a PublicKeyTask whose callback h receives the extracted key text or null.
	 */
	public static void fetchPublicKey(Context context, HttpBack h) {
		HttpBack httpBack = h;
		ApiManager.getInstance().executeRequest(
				new PublicKeyTask(1204, context, httpBack));
	}

	/**
	 * Appends s1=s2 through MethodUtils.appendParam without checking whether s1 is already
	 * present; an empty URL or key returns s unchanged, and a null s2 is appended by StringBuilder
	 * as the text null.
	 */
	public static String addQueryParam(String s, String s1, String s2) {
		if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {

			s = MethodUtils.appendParam(s, (new StringBuilder()).append(s1).append("=")
					.append(s2).toString());
		}
		return s;
	}

	/**
	 * Sets parameter s1 to s2, e.g. page=2 turns a?page=1&b=3 into a?page=2&b=3 and turns a into
	 * a?page=2; with flag true an empty value leaves the URL as is.
	 */
	public static String setQueryParam(String s, String s1, String s2, boolean flag) {
		String url = s;


		try {
			if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
				return s;
			}

			if (flag && TextUtils.isEmpty(s2)) {
				return s;
			}

			if (s.indexOf((new StringBuilder()).append(s1).append("=")
					.toString()) == -1) {

				Uri uri = Uri.parse(s);
				Uri.Builder builder = uri.buildUpon();
				// Uri.Builder encodes both key and value here, whereas the replace branch inserts
				// s2 as given.
				builder.appendQueryParameter(s1, s2);
				url = builder.toString();

			} else {
				// s1 is used as a regex and s2 as replacement text, so characters such as $ or \
				// in them are treated specially.
				url = s.replaceAll((new StringBuilder()).append(s1).append("=[^&]*").toString(), (new StringBuilder()).append(s1).append("=").append(s2).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

			return url;
	}

	/**
	 * Passes flag false, so an empty value is still written as s1= with nothing after it.
	 */
	public static String addOptionalQueryParam(String s, String s1, String s2) {
		return setQueryParam(s,s1,s2,false);
	}

	/**
	 * Prefixes a relative path with the image host path from AppNetConstant; empty input gives an
	 * empty string rather than the bare host.
	 */
	public static String getImageUrl(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		} else {
			String hostPath = AppNetConstant.getUrlImagePath();
			StringBuilder stringbuilder = new StringBuilder();
			return stringbuilder.append(hostPath).append(s).toString();
		}
	}

	/**
	 * Appends an imageView2 suffix once: a URL already containing ?imageView2 is kept, i or j not
	 * positive asks only for jpg format, and otherwise e.g. 200 and 100 give
	 * ?imageView2/1/w/200/h/100/format/jpg.
	 */
	public static String appendImageSize(String s, int i, int j) {

		try {
			if (TextUtils.isEmpty(s)) {
				return  "";
			}

			if (s.indexOf("?imageView2") != -1) {
				return  s;
			}

			s += ((i <= 0 || j <= 0) ? "?imageView2/format/jpg" : String.format("?imageView2/1/w/%s/h/%s/format/jpg",
					new Object[] {Integer.valueOf(i),	Integer.valueOf(j)}));


		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;


	}

	/**
	 * Treats price as hundredths: "1250" parses to 1250 and 12.5 is passed to
	 * MethodUtils.formatDouble, while unparsable or negative input gives an empty string.
	 */
	public static String formatPrice(String price) {
		if (TextUtils.isEmpty(price)) {
			return "";
		} else {

			int value = MethodUtils.parseInt(price, Integer.valueOf(-1)).intValue();
			if (value < 0) {
				return "";
			} else {
				return MethodUtils.formatDouble((double) value / 100.00D, null);
			}
		}
	}

	/**
	 * Reads key_name from the default preferences, e.g. key city and name 1 read city_1; an empty
	 * key returns an empty string, but an empty name is still joined in.
	 */
	public static String getPreference(Context context, String key, String name) {

		String ret = "";

		try {

			if (TextUtils.isEmpty(key)) {
				return ret;
			}

			key = (new StringBuilder()).append(key).append("_").append(name)
					.toString();

			ret = SharedPreferencesHelper.getInstance(context).get(key, "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Writes item under the same key_name that getPreference reads; any empty argument skips the
	 * write, so a value cannot be cleared this way.
	 */
	public static void savePreference(Context context, String key, String name,
			String item) {
		try {
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)
					|| TextUtils.isEmpty(item)) {
				return;
			}

			key = (new StringBuilder()).append(key).append("_").append(name)
					.toString();


			SharedPreferencesHelper.getInstance(context).put(key, item);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Restores the OAuth token, records first-start times, sends the statistics app-start event
	 * when Constant.enabled, and sends a TCAgent start_APP event; each failure is only printed.
	 */
	public static void recordAppStart(Activity activity) {
		if (activity == null) {
			return;
		}
		try {
			OAuthHelper.getInstance().restoreToken();

			try {
				// Only while PREFERENCES_LIST_TOP_TITLE is empty are both keys set to the current
				// time, one as a Long and one as a string, so later starts leave them untouched.
				if (TextUtils
						.isEmpty((String) SharedPreferencesHelper.getInstance(activity)
								.get("PREFERENCES_LIST_TOP_TITLE", "")))
				{
					SharedPreferencesHelper.getInstance(activity).put(
							"PREFERENCES_CHECK_PUSH_TIME", Long.valueOf(System.currentTimeMillis()));
					SharedPreferencesHelper.getInstance(activity).put(
							"PREFERENCES_LIST_TOP_TITLE",
							(new StringBuilder()).append(
									System.currentTimeMillis()).toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (Constant.enabled) {
				StatisticsEventUtils.trackAppStart(activity);
			}

			TCAgent.onEvent(activity, "start_APP");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds only the non-empty title, message and buttons, and both buttons share listener l;
	 * returns null if building throws.
	 */
	public static WepiaoDialog createDialog(Context context, String s, String s1,
			String s2, String s3, DialogInterface.OnClickListener l) {
		try {
			WepiaoDialog.Builder builder = new WepiaoDialog.Builder(context);

			if (!TextUtils.isEmpty(s)) {
				builder.setTitle(s);
			}

			if (!TextUtils.isEmpty(s1)) {
				builder.setMessage(s1);
			}

			if (!TextUtils.isEmpty(s2)) {
				builder.setPositiveButton(s2, l);
			}

			if (!TextUtils.isEmpty(s3)) {
				builder.setNegativeButton(s3, l);
			}

			return builder.create();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Signs an empty parameter set with the default signer and enqueues the user PDA list call;
	 * callback runs only for a response with a body.
	 */
	public static void fetchUserPdaList(final CallBack callback) {
		Map s = WYSignConstructor.getDefaultSigner().getSign(null);


		ApiManager.getAPIService().getUserPADList(s)
				.enqueue(new UserPdaListCallback(callback));
	}


	public static void onLoadingStart(Activity activity, int i) {
	}

	/**
	 * Uses request code 2000 and no source page.
	 */
	static public void loginByPhone(Context context) {
		startLoginActivity(context, 2000, null);
	}

	static public void loginByPhone(Context context, int requestCode) {
		startLoginActivity(context, requestCode, null);
	}

	/**
	 * instanceof is false for null, so a null sourcePage picks the start overload without it.
	 */
	static public void startLoginActivity(Context context, int requestCode,
			HashMap sourcePage) {
		if (sourcePage instanceof HashMap) {
			LoginByPhoneActivity.start(context, "", requestCode, sourcePage);
		} else {
			LoginByPhoneActivity.start(context, "", requestCode);
		}
	}

	static public void startAnimatedActivity(Context context, Intent intent) {
		if (intent != null) {
			AnimaUtils.startActivity(context, intent);
		}
	}

	/**
	 * An Integer is looked up as a string resource id and anything else uses toString; a null
	 * argument or empty text shows nothing.
	 */
	public static void showToast(Context paramContext, Object contentMessage) {
		if (contentMessage == null) {
			return;
		}
		if (paramContext == null) {
			return;
		}
		String str = "";
		if ((contentMessage instanceof Integer)) {
			str = paramContext.getResources().getString(
					((Integer) contentMessage).intValue());
		} else {
			str = contentMessage.toString();
		}
		if (TextUtils.isEmpty(str)) {
			return;
		}
		ToastUtil.showLong(paramContext, str);
	}

	public void showToast(Object contentMessage) {
		showToast(this, contentMessage);
	}

	/**
	 * Returns early only when data is null and advertisingId is non-empty; otherwise it queues an
	 * AdReportTask with the ad and advertisingId.
	 */
	public static void reportAdvertisement(Advertisement data, String advertisingId) {
		try {
			if (data == null && !TextUtils.isEmpty(advertisingId)) {
				return;
			}

			Advertisement d = data;
			String adId = advertisingId;
			ApiManager.getInstance()
					.executeRequest(new AdReportTask(7001, d, adId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the ad's UUID, reads the current city and passes it into AdLoadReportTask, so the city
	 * is fixed at the moment of queuing.
	 */
	public static void reportAdvertisementLoad(Advertisement data, String advertisingId) {

		try {
			if (data == null && !TextUtils.isEmpty(advertisingId)) {
				return;
			}
			Advertisement d = data;
			String adId = advertisingId;

			LogUtil.debug("LoadAdvNumber", (new StringBuilder()).append("advertisementData:").append(data.getAdvertisementUuid()).toString());

			CityData cityData;

			cityData = AppPreference.getInstance().getCityData();
			ApiManager.getInstance().executeRequest(
					new AdLoadReportTask(7002, d, adId, cityData));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The event is dispatched first so views still receive it; then each ACTION_DOWN hides the
	 * soft keyboard unless it lands inside the focused EditText.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		try {


			boolean dispatch = super.dispatchTouchEvent(ev);

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {

				View view = getCurrentFocus();

				if (view != null && view instanceof EditText) {
					int[] loc = { 0, 0 };

					view.getLocationOnScreen(loc);

					int rawX = (int) ev.getRawX();
					int rawY = (int) ev.getRawY();


					// The Rect is in screen coordinates to match getRawX and getRawY; e.g. an
					// EditText at (40, 300) sized 600 by 80 spans to (640, 380), so a touch at
					// (100, 350) keeps the keyboard.
					Rect r = new Rect(loc[0], loc[1], loc[0] + view.getWidth(),
							loc[1] + view.getHeight());

						if (r.contains(rawX, rawY)) {
							return dispatch;
						} else {
						IMEUtils.hideSoftInput(this);
							if (clearFocusOnTouch) {
								view.clearFocus();
							}
					}

				} else {
					IMEUtils.hideSoftInput(this);
				}


			}

			return dispatch;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// When an exception is thrown, the event counts as consumed.
		return true;
	}

	/**
	 * Stores info as JSON under its ItemInfo.onlineId in the item-detail file; returns true only
	 * when the write ran without an exception, and false for null info.
	 */
	public boolean saveItemDetail(ShowItemDetailInfo info) {

		boolean ret = false;
		try {
		  if (info != null) {
			  SharedPreferencesHelper.getInstance(this,
					  HOOKER_DETAIL_FILENAME, 0).put(
					  info.ItemInfo.onlineId,
					  JsonParser.toJson(info));

			  ret = true;
		  }


		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads back what saveItemDetail stored; an empty name, a missing entry or JSON that fails to
	 * parse gives null.
	 */
	public ShowItemDetailInfo loadItemDetail(String name) {
		ShowItemDetailInfo result = null;

		try {

			if (!TextUtils.isEmpty(name)) {
				String value = SharedPreferencesHelper.getInstance(this,HOOKER_DETAIL_FILENAME, 0).get(name,"");
				if (!TextUtils.isEmpty(value)) {
					result = JsonParser.fromJson(value, ShowItemDetailInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return  result;
	}

	/**
	 * Removes every stored item detail from that file.
	 */
	public void clearItemDetails() {
		try {
			SharedPreferencesHelper.getInstance(this, HOOKER_DETAIL_FILENAME, 0).clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static public boolean isLoggedIn() {
		return LoginManager.getInstance().isLogin();
	}

	static public WYUserInfo getLoginUser() {
		return LoginManager.getInstance().getUserInfo();
	}

	/**
	 * Gives an empty string when nobody is logged in; otherwise it passes the user's union id
	 * through without the empty check that getLoginUserId applies.
	 */
	static public String getUnionId() {
		String unionId = "";
		WYUserInfo userInfo = getLoginUser();
		if (userInfo == null) {
			return unionId;
		}
		return userInfo.getUnionId();
	}

	/**
	 * No user and an empty id both give an empty string.
	 */
	static public  String getLoginUserId() {
		String userId = "";
		WYUserInfo userInfo = getLoginUser();
		if (userInfo == null) {
			return userId;
		}
		return TextUtils.isEmpty(userInfo.getUserId()) ? "" : userInfo.getUserId();
	}

	/**
	 * Same rules as getLoginUserId, applied to the mobile number.
	 */
	static public   String getMobileNo2() {
		String mobileNo = "";
		WYUserInfo userInfo = getLoginUser();
		if (userInfo == null) {
			return mobileNo;
		}
		return TextUtils.isEmpty(userInfo.getMobileNo()) ? "" : userInfo.getMobileNo();
	}

	/**
	 * True only when a running process named after the package has IMPORTANCE_FOREGROUND; a null
	 * list or any exception gives false.
	 */
	public boolean isAppInForeground() {

		try {
			ActivityManager actttyManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

			String packageName = getApplicationContext().getPackageName();
			List<ActivityManager.RunningAppProcessInfo> procInfoList = actttyManager.getRunningAppProcesses();
			if (procInfoList == null) {
				return  false;
			}

			for (ActivityManager.RunningAppProcessInfo ai : procInfoList) {
				if (ai.processName.equals(packageName) &&
						ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return  true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return  false;
	}

	/**
	 * Each result goes to both the share and the third-party login managers, so a subclass that
	 * overrides this needs to call super for those flows to finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		OtherLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		preferencesHelper = SharedPreferencesHelper.getInstance(this);

		// Only ILoginVerify screens listen for the login and logout actions, through a local
		// broadcast receiver.
		if (this instanceof ILoginVerify) {

			loginReceiver = new LoginBroadcastReceiver(this);
			IntentFilter intentFilter = new IntentFilter(LoginManager.getInstance().getLoginAction());

			intentFilter.addAction(LoginManager.getInstance().getLogoutAction());

			//注册本地广播
			LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,intentFilter);

		}
		try {
			// Screens that have a toast to show on creation override this; the base shows none.
			showDefaultToast();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so isDestroyed already reports true during teardown.
		destroyed = true;
		if (loginReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		}
		super.onDestroy();
	}

	public void showDefaultToast() {
	}

	/**
	 * Subclasses return true to stop both the back key and the title bar back button from closing
	 * the screen.
	 */
	public boolean shouldBlockFinish() {
		return false;
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Back finishes the screen and returns false, or returns true when shouldBlockFinish blocks
	 * it; other keys go to the platform.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		boolean ret;

		ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shouldBlockFinish()) {
				return true;
			}
			finish();
		} else {
			ret = super.onKeyDown(keyCode, keyEvent);
		}

		return ret;


	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();

			TCAgent.onResume(this);

			// On the first resume after onStop cleared isForeground, an absence above 2*60*60*1000
			// = 7200000 ms of elapsedRealtime starts QQMovieTicketActivity.
			if (!QQMovieTicketApp.isForeground) {

				QQMovieTicketApp.isForeground = true;
				if (SystemClock.elapsedRealtime() - QQMovieTicketApp.lastActiveTime > 2 * 60 * 60 * 1000) {
					startActivity(new Intent(getApplicationContext(), QQMovieTicketActivity.class));
				}
				QQMovieTicketApp.lastActiveTime = SystemClock.elapsedRealtime();
			}

			// A pending view is clicked once if the user is now logged in, and dropped either way
			// so it cannot fire twice.
			if (pendingClickView != null && this instanceof ILoginVerify) {
				if (LoginManager.getInstance().isLogin() ) {
					pendingClickView.performClick();
				}
				pendingClickView = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Marks the app as in the background only when no process of this package is in the
	 * foreground, and records the time from which onResume measures the absence.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (!isAppInForeground() ) {
			QQMovieTicketApp.isForeground = false;
			QQMovieTicketApp.lastActiveTime = SystemClock.elapsedRealtime();
		}
	}

	public void setClearFocusOnTouch(boolean flag) {
		clearFocusOnTouch = flag;
	}

	/**
	 * After inflating, looks for a TitleBar with id titlebar, then show_title_bar, and wires its
	 * button index 2 to TitleBarBackListener; titleBar stays null if neither is a TitleBar.
	 */
	@Override
	public void setContentView(int paramInt) {
		super.setContentView(paramInt);
		try {

			View view = findViewById(R.id.titlebar);
			if (view == null) {
				view = findViewById(R.id.show_title_bar);
			}
			if ((view != null) && ((view instanceof TitleBar))) {
				titleBar = ((TitleBar) view);
				titleBar.setButtonListener(2, new TitleBarBackListener(this));

			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}


	/**
	 * Returns the public key held by QQMovieTicketApp, or an empty string when the application is
	 * another class or the lookup throws.
	 */
	public static String getAppToken(Context context) {
		String token = "";
		try {
			if (context.getApplicationContext() instanceof QQMovieTicketApp) {
				token = ((QQMovieTicketApp) context.getApplicationContext()).getPublicKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return token;
	}

	public static void refreshPublicKey(Context context) {
		try {
			if (context.getApplicationContext() instanceof QQMovieTicketApp) {
				((QQMovieTicketApp) context.getApplicationContext()).refreshPublicKey();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds mstring=<URL-encoded RSA of mobile&acmeAndroid>&ts=<ms>&msign=<MD5 of mobile plus the
	 * last 8 digits of ts>, e.g. ts 1234567890123 uses 67890123; it returns an empty string when
	 * nobody is logged in or there is no mobile number.
	 */
	public static String buildMobileSignParam(Context context, String publicKey) {
		try {
			if (isLoggedIn()) {

				String mobile = getLoginUser().getMobileNo();

				if (!TextUtils.isEmpty(mobile)) {
					String t = "" + System.currentTimeMillis();
					// the sign uses only the last 8 digits of the timestamp
					String mobileSign = MD5.getMD5Str(mobile + (t.length() > 8 ? t.substring(t.length() - 8) : t));
					String mobileInfo = mobile + "&acmeAndroid";
					String secretRSA = RSAUtils.encrypt(mobileInfo, publicKey);

					// An encryption result that is empty or equal to the plain number is not sent.
					if (!TextUtils.isEmpty(secretRSA) && !mobile.equals(secretRSA)) {
						mobileInfo = URLEncoder.encode(secretRSA);

						LogUtil.debug("srsa", "mobile:" + mobile + ",mobileSign:" + mobileInfo + ";size:" +
								mobileInfo.length());

						String mstring = "mstring=" + mobileInfo + "&ts=" + t + "&msign=" + mobileSign;
						return mstring;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Adds the ws-prefixed token, phone, version, type and user id, and when a city is stored also
	 * its id, name and code; each goes through setQueryParam with flag false, so a parameter
	 * already present is overwritten and empty values are still added.
	 */
	public static String appendCommonParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			url = addOptionalQueryParam(url, "wsToken", MemoryCacheManager.getInstance()
					.getToken());

			url = addOptionalQueryParam(url, "wsPhone", getMobileNo2());

			url = addOptionalQueryParam(url, "wsappVer",
					DeviceUtil.getVersionName(QQMovieTicketApp.getContext()));



			url = addOptionalQueryParam(url, "wsappType", "acmeandroid");



			url = addOptionalQueryParam(url, "wsUUID", getLoginUserId());


			CityData cityData = AppPreference.getInstance().getCityData();

			if (cityData != null) {

				url = addOptionalQueryParam(url, "wsCityId",
						cityData.city_id);
				url = addOptionalQueryParam(url, "wsCityName",
						cityData.city_name);
				url = addOptionalQueryParam(url, "wsCityCode",
						cityData.city_code);

			}

		}

		return url;
	}

	/**
	 * Chooses '?' or '&' as the separator depending on the URL. Without an app token, the public
	 * key is asked for again instead and the URL is returned unchanged.
	 */
	public static String appendSignedParams(Context context, String s) {


		try {
			if (TextUtils.isEmpty(s)) {
				return s;
			}
			String appToken = getAppToken(context);
			if (!TextUtils.isEmpty(appToken)) {
				String mstring = buildMobileSignParam(context, appToken);
				if (!TextUtils.isEmpty(mstring)) {
					// For example, a?b=1& gets mstring directly, a?b=1 gets &mstring, and a gets
					// ?mstring.
					if (s.indexOf("?") != -1) {
						if (s.endsWith("&")) {
							s += mstring;
						} else {
							s += ("&" + mstring);
						}
					} else {
						s += ("?" + mstring);
					}
				}
			} else {
				refreshPublicKey(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;


	}

	/**
	 * A flag kept in the app's preferences; false when it was never set.
	 */
	public static boolean getBooleanPreference(Context context, String key) {
		return Boolean.TRUE.equals(SharedPreferencesHelper.getInstance(context).get(key, Boolean.FALSE));
	}
}
