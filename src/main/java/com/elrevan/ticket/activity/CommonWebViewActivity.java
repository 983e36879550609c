package com.elrevan.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The in-app browser: shows the page under "WebUrlKey" in an X5 WebView, under the title in
 * "WebTitleKey".
 */
public class CommonWebViewActivity extends BaseActivity {

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("WebTitleKey", "");
		intent.putExtra("WebUrlKey", url);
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
		WebView webView = (WebView) findViewById(R.id.web_view);
		// Links open in this view rather than in another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("WebUrlKey"));
	}
}
