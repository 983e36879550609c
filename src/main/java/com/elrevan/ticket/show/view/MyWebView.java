package com.elrevan.ticket.show.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.data.city.CityData;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.utils.DeviceUtil;

/**
 * The app's web view on the X5 engine.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
		// Both constructors apply the same settings, so views from code and from XML behave alike.
		setupWebView(this);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView(this);
	}

	/**
	 * The settings the app's pages need: scripts, DOM storage and pages fitted to the view.
	 */
	public static void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A wide viewport with overview mode lays a page out at its declared width and scales it
		// to fit the view.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/**
	 * The app's parameters of a web page: its version and type.
	 */
	public static String appendBaseParams(String url) {
		// appendBaseParams and appendCommonParams are separate calls; neither calls the other.
		url = BaseActivity.addOptionalQueryParam(url, "wsappVer",
				DeviceUtil.getVersionName(QQMovieTicketApp.getContext()));
		return BaseActivity.addOptionalQueryParam(url, "wsappType", "wesaiandroid");
	}

	/**
	 * The user's parameters of a web page: token, phone, user id and the chosen city.
	 */
	public static String appendCommonParams(String url) {
		url = BaseActivity.addOptionalQueryParam(url, "wsToken", MemoryCacheManager.getInstance().getToken());
		url = BaseActivity.addOptionalQueryParam(url, "wsPhone", BaseActivity.getMobileNo2());
		url = BaseActivity.addOptionalQueryParam(url, "wsUUID", BaseActivity.getLoginUserId());
		CityData city = AppPreference.getInstance().getCityData();
		// Without a chosen city, the three city parameters are left off.
		if (city != null) {
			url = BaseActivity.addOptionalQueryParam(url, "wsCityId", city.city_id);
			url = BaseActivity.addOptionalQueryParam(url, "wsCityName", city.city_name);
			url = BaseActivity.addOptionalQueryParam(url, "wsCityCode", city.city_code);
		}
		return url;
	}
}
