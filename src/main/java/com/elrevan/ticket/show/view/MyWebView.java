package com.elrevan.ticket.show.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the X5 engine.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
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
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
