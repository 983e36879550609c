/*
 * Handles page events for the fragment's WebView. When a page starts, the loading view's error
 * flag is cleared. When it finishes, the loading view is hidden unless an error is showing. A
 * main-frame error whose code is not ignorable shows a server error. Link clicks go to
 * EventUrlHandler first and are otherwise loaded in place or opened in a separate web activity.
 */
package com.elrevan.ticket.show.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.view.NetLoadingView;

class HybridWebViewClient extends WebViewClient {
    final HybridFragment fragment;

    HybridWebViewClient(HybridFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns true for the codes -15, -11, -8, -4 and -3; any other code, for example -2, counts
     * as an error to show.
     */
    public boolean isIgnorableError(int errorCode) {
        boolean isIgnoreAble = false;
        switch (errorCode) {
            case -15:
            case -11:
            case -8:
            case -4:
            case -3:
                isIgnoreAble = true;
                break;
        }
        return isIgnoreAble;

    }


    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            LogUtil.debug("sportsWebView", "onPageFinished ");
            if (!fragment.loadingView.isErrorShown()) {
                fragment.loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.info("sportsWebView", "onPageStarted:" + url);
        fragment.loadingView.setErrorState(false);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (error != null) {
            // A null request is treated as a main-frame failure. A subresource failure never shows
            // the error view and is only logged.
            if (!isIgnorableError(error.getErrorCode())
                    && (request == null || request.isForMainFrame())) {
                fragment.loadingView
                        .showError(NetLoadingView.ErrorType.SERVER_ERROR);
            }
            LogUtil.info("onReceivedError", "code=" + error.getErrorCode() + ";des=" + error.getDescription());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            LogUtil.debug("sportsWebView", "overrideloading = " + url);
            if (!EventUrlHandler.handleUrl(fragment.getHostContext(), url, view)) {
                // An empty URL that EventUrlHandler does not handle is dropped, since the method
                // still returns true.
                if (TextUtils.isEmpty(url))
                    return true;
                // URLs that carry wsAppOpenInMain=true load in this WebView; all others open in
                // CommonWebViewActivity, with the URL passed as an extra.
                if (fragment.isOpenInMain(url)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(fragment.getHostContext(), CommonWebViewActivity.class);
                    intent.putExtra("WebTitleKey", "");
                    intent.putExtra("WebUrlKey", url);
                    intent.putExtra("IsIndexCome", false);
                    fragment.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, so the WebView never loads a URL on its own, even after a
        // caught exception; every navigation goes through the branches above.
        return true;
    }
}
