package com.elrevan.ticket.show.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elrevan.ticket.activity.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * Web page the server puts in front of a purchase step (a "hooker"), opened by
 * MyBaseCallback.dealHooker with the page under "ACTIVITY_DATA_URL".
 */
public class HookerWebActivity extends BaseActivity {
    /**
     * Page parked while the user logs in first; opened after that login.
     */
    private static String redirectUrl = "";

    public static void setRedirectUrl(String url) {
        redirectUrl = url == null ? "" : url;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String url = getIntent().getStringExtra("ACTIVITY_DATA_URL");
        if (TextUtils.isEmpty(url)) {
            url = redirectUrl;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
