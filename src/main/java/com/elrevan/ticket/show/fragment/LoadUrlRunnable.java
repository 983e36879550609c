/*
 * Builds the page URL and loads it into the fragment's WebView; HybridFragment.loadPage posts this
 * runnable with a 50 ms delay.
 */
package com.elrevan.ticket.show.fragment;

import android.text.TextUtils;

import com.utils.MethodUtils;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.net.show.AppNetConstant;
import com.elrevan.ticket.show.view.MyWebView;

class LoadUrlRunnable implements Runnable {
    final HybridFragment fragment;

    LoadUrlRunnable(HybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String url = MyWebView.appendCommonParams(MyWebView.appendBaseParams(AppNetConstant.getAppGYMUrl(fragment.getHostContext())));
        // id is added only when queryId is non-empty, and the encrypt parameter is added after it.
        // HybridFragment.refresh later compares that encrypt value to choose how to refresh.
        url = HybridUtils.appendEncrypt(
                TextUtils.isEmpty(fragment.queryId) ? url : MethodUtils.appendParam(
                        url, "id=" + fragment.queryId));
        url = BaseActivity.addOptionalQueryParam(url,
                "wsAppOpenInMain", "true");
        fragment.webView.loadUrl(url);
    }

}
