package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.hooker.Action;
import com.elrevan.ticket.hooker.HookResultMessage;
import com.elrevan.ticket.show.view.MyWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Web page the server puts in front of a purchase step (a "hooker"), opened by
 * MyBaseCallback.dealHooker with the page under "ACTIVITY_DATA_URL" (request 1201). The page ends
 * the step by opening "wssport://hooker?ACTION/PARAM/PARAM..."; the screen then returns RESULT_OK
 * with the action, its parameters and the caller's "ACTIVITY_DATA_OBJECT", which the caller hands
 * to handleActivityResult. Actions: skip, order, selectSection, selectSeatScreen, selectScreen.
 */
public class HookerWebActivity extends BaseActivity {
    /**
     * Page parked while the user logs in first; opened after that login.
     */
    private static String redirectUrl = "";

    public static void setRedirectUrl(String url) {
        // A null URL is kept as "", so the isEmpty checks treat it as no parked page.
        redirectUrl = url == null ? "" : url;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String url = getIntent().getStringExtra("ACTIVITY_DATA_URL");
        // The launch made after login carries no URL, so it opens the parked page.
        if (TextUtils.isEmpty(url)) {
            url = redirectUrl;
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        MyWebView.setupWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Result links are caught before EventUrlHandler, so it never sees them; any other
                // link is handled as on every web page.
                if (link != null && link.startsWith(RESULT_SCHEME)) {
                    // The caller's extra goes back unchanged, so the caller can tell which request
                    // the result belongs to.
                    setResult(RESULT_OK, resultIntent(link, getIntent().getSerializableExtra("ACTIVITY_DATA_OBJECT")));
                    finish();
                    return true;
                }
                // other app links (login, pay, ...) as on every web page; plain pages load here
                return EventUrlHandler.handleUrl(HookerWebActivity.this, link, view);
            }
        });
        webView.loadUrl(url);
    }

    public static final String RESULT_SCHEME = "wssport://hooker?";

    public interface HookerCallBack {
        /**
         * action and its parameters as the page gave them; extra is the object the screen gave
         * dealHooker.
         */
        void onHookerResult(String action, String[] params, Object extra);
    }

    /**
     * The result of a page link "wssport://hooker?ACTION/PARAM/...".
     */
    public static Intent resultIntent(String link, Serializable extra) {
        String[] parts = link.substring(RESULT_SCHEME.length()).split("/");
        String[] params = new String[parts.length - 1];
        System.arraycopy(parts, 1, params, 0, params.length);
        Intent data = new Intent();
        data.putExtra("hooker_action", parts[0]);
        data.putExtra("hooker_params", params);
        if (extra != null) {
            data.putExtra("ACTIVITY_DATA_OBJECT", extra);
        }
        return data;
    }

    /**
     * Takes the results of the hooker page (request 1201) and of the login that must come before
     * it (1202, which then opens the parked page); returns false for any other request.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            HookerCallBack callBack) {
        // 1202 is always consumed, even when login did not happen. The parked page opens only if
        // the user is now logged in and a page is parked.
        if (requestCode == 1202) {
            if (isLoggedIn() && !TextUtils.isEmpty(redirectUrl)) {
                // No URL is given, so onCreate falls back to redirectUrl.
                activity.startActivityForResult(new Intent(activity, HookerWebActivity.class), 1201);
            }
            return true;
        }
        if (requestCode != 1201) {
            return false;
        }
        // On back or cancel, with no data, or with an empty action, the callback is not called,
        // but the request still counts as handled.
        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("hooker_action"))) {
            callBack.onHookerResult(data.getStringExtra("hooker_action"), data.getStringArrayExtra("hooker_params"),
                    data.getSerializableExtra("ACTIVITY_DATA_OBJECT"));
        }
        return true;
    }

    /**
     * The same for screens that only go on after a "skip", which arrives as RESPONSE_SUCCEED.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            final Action<HookResultMessage> action) {
        return handleActivityResult(activity, requestCode, resultCode, data, new HookerCallBack() {
            @Override
            public void onHookerResult(String name, String[] params, Object extra) {
                // Only "skip" counts as success. Every other action, "order" included, arrives as
                // RESPONSE_FAILED together with its name and parameters.
                action.call(new HookResultMessage("skip".equals(name) ? HookResultMessage.RESPONSE_SUCCEED
                        : HookResultMessage.RESPONSE_FAILED, name, params));
            }
        });
    }

    /**
     * selectScreen's parameters after the onlineId are "name=value" pairs, given as a Map; the
     * other actions' parameters (selectSection: onlineId, showId, areaId, price ids joined by '_')
     * are given as they are.
     */
    public static Object parseHookerParams(String action, String[] params) {
        if ("selectScreen".equals(action)) {
            Map<String, String> map = new HashMap<String, String>();
            // Index 0 is the onlineId and is left out of the map. Null params give an empty map.
            for (int i = 1; params != null && i < params.length; i++) {
                int eq = params[i].indexOf('=');
                // Pairs with no '=' or an empty name are dropped. The value may be empty or hold
                // further '=' ("a=1=2" gives a → "1=2"). A repeated name keeps its last value.
                if (eq > 0) {
                    map.put(params[i].substring(0, eq), params[i].substring(eq + 1));
                }
            }
            return map;
        }
        return params;
    }
}
