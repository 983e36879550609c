package com.elrevan.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.business.data.EventShareInfo;
import com.elrevan.ticket.business.data.SharePlatForm;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.matchpoint.ShareEntryHelper;
import com.elrevan.ticket.show.view.MyWebView;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The in-app browser: shows the page under "WebUrlKey" in an X5 WebView, under the title in
 * "WebTitleKey". The page and every link on it go through EventUrlHandler first (app links such
 * as wssport://login work here); what it leaves opens in this view. A screen opened from the home
 * page ("IsIndexCome" or "isFromHome") marks its link isFromHome=true, so a login it asks for and
 * the user cancels closes it (EventUrlHandler.handleActivityResult).
 */
public class CommonWebViewActivity extends BaseActivity implements ShareEntryHelper.OnShareItemClickListener {
	protected WebView webView;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("WebTitleKey", "");
		intent.putExtra("WebUrlKey", url);
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_common_web_view);
		((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("WebTitleKey"));
		webView = (WebView) findViewById(R.id.web_view);
		MyWebView.setupWebView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This always returns true, so the WebView never navigates on its own. A link
				// EventUrlHandler leaves is loaded explicitly, which keeps it in this view.
				if (!EventUrlHandler.handleUrl(CommonWebViewActivity.this, url, view)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		String url = getIntent().getStringExtra("WebUrlKey");
		if (getIntent().getBooleanExtra("IsIndexCome", false) || getIntent().getBooleanExtra("isFromHome", false)) {
			// Added before handleUrl, so both the app-link check and the loaded page see
			// isFromHome=true.
			url = addOptionalQueryParam(url, "isFromHome", "true");
		}
		// Without a url the page stays blank.
		if (url != null && !EventUrlHandler.handleUrl(this, url, webView)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes on with the WebView, which is where the cancelled-login case described
		// above is handled.
		EventUrlHandler.handleActivityResult(this, requestCode, resultCode, data, webView);
	}

	@Override
	public void onBackPressed() {
		// The page's history is walked back before the screen closes.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A platform picked in the share sheet of a "wssport://share" link.
	 */
	@Override
	public void onShareItemClick(SharePlatForm platForm, EventShareInfo shareInfo) {
		ShareDestination destination = ShareEntryHelper.destinationOf(platForm.getType());
		// A platform with no share destination is ignored.
		if (destination == null) {
			return;
		}
		ShareManager.getInstance().share(this, destination, shareInfo.getShareEntry(this), new BaseShareListener(this) {
		});
	}
}
