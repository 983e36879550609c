package com.elrevan.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * A web page in the app: the page at "WebUrlKey" under the title "WebTitleKey".
 */
public class CommonWebViewActivity extends BaseActivity {

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("WebUrlKey", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		String title = getIntent().getStringExtra("WebTitleKey");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("WebUrlKey"));
	}
}
