/*
 * Hosts the app's main web page in a WebView, serving it from a downloaded and unzipped local
 * package, and floats a tappable icon over it. onCreateView wires everything in a fixed order:
 * preferences, the city-change receiver, views (which also starts the first home load), then the
 * version check and the icon data requests. requestIndexVersion compares the server's package
 * versions with the one saved in preferences and may call downloadIndexPage, which hands the zip
 * to installIndexPackage to unpack it and reload the home page. The WebView client feeds back into
 * this loop: a missing local file sets cacheMissing and triggers one more version check, while
 * links either stay in this WebView or open in a separate activity.
 */
package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.myapi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.FileUtils;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.utils.SharedPreferencesHelper;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.matchpoint.NewMatchPointActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.data.beans.MatchPointBean;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.NetHelper;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.show.AppNetConstant;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.view.MyWebChromeClient;
import com.elrevan.ticket.show.view.MyWebView;
import com.elrevan.ticket.utils.DeviceIdTools;
import com.elrevan.ticket.utils.DownLoadUrl;
import com.elrevan.ticket.utils.TelephonyUtils;
import com.elrevan.ticket.view.NetLoadingView;

import java.io.File;
import java.util.Map;

public class ShowMainFragment extends ShowBaseFragment {
    private View rootView;
    private MyWebView webView;
    public ImageView matchPointIcon;
    NetLoadingView loadingView;
    SharedPreferencesHelper preferencesHelper;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * installIndexPackage posts the home reload through it.
     */
    private Handler handler = new Handler();

    /**
     * Reloads the home page and refetches the match point data only when preferences hold no JSON
     * under "matchPointKey". The loading view's retry button calls this. The preferences helper is
     * created here if onCreateView has not set it.
     */
    private void refreshAll(boolean needHome) {
        try {
            loadHomeUrl(needHome);
            if (preferencesHelper == null) {
                preferencesHelper = SharedPreferencesHelper.getInstance(getSafeContext());
            }
            String matchPointJson = (String) preferencesHelper.get("matchPointKey", "");
            if (TextUtils.isEmpty(matchPointJson)) {
                requestMatchPoint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerReceivers() {
        try {
            // The receiver registered here is unregistered in onDestroyView, so each view creation
            // is paired with one teardown.
            localBroadcastManager = LocalBroadcastManager.getInstance(getSafeContext());
            localBroadcastManager.registerReceiver(mCityChangeReceiver, new IntentFilter("CITY_CHANGE_ACTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMatchPointIcon() {
        try {
            matchPointIcon = (ImageView) rootView.findViewById(R.id.matchPointIcon);
            // The icon is square, sized to a fifth of the screen width plus 30 dp. On a 1080 px
            // screen, 1080 * 2 / 10 = 216; if dip2px returns 90 for 30 dp, each side is 306 px.
            // The multiply comes before the integer divide, so the fifth is not rounded before
            // scaling.
            int width = (DeviceUtil.getScreenWidth(getSafeContext()) * 2) / 10 + DeviceUtil.dip2px(getSafeContext(), 30.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            matchPointIcon.setLayoutParams(layoutParams);
            // Clicks go to this fragment's onClick, which matches on the icon's id.
            matchPointIcon.setOnClickListener(this);
            matchPointIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the home page, with its cookies and URL parameters set again, whenever a local
     * broadcast with action "CITY_CHANGE_ACTION" arrives.
     */
    private BroadcastReceiver mCityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtil.verbose("mCityChangeReceiver", "mCityChangeReceiver");
                if (intent != null && intent.getAction().equals("CITY_CHANGE_ACTION")) {
                    loadHomeUrl(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initViews() {
        try {
            // The loading view must exist before initWebView runs, because initWebView ends in
            // loadHomeUrl, which dismisses it. A throw at any step here skips every later step in
            // this method.
            loadingView = new NetLoadingView(getContext(), rootView, R.id.refresh_loadingview);
            loadingView.dismiss();
            initMatchPointIcon();
            initWebView();
            // Retry goes through refreshAll, so it also refetches the match point data if none is
            // stored.
            loadingView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshAll(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The version check starts first. Its response may download and install a new package,
            // then reload the home page over the load that initWebView already started.
            requestIndexVersion();
            // Shows any icon stored by an earlier run straight away; requestMatchPoint then shows
            // it again once fresh data arrives.
            loadMatchPointIcon();
            requestMatchPoint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the try block, so a failure during setup still returns a view.
        rootView = inflater.inflate(R.layout.fragment_show_main_index, container, false);
        try {
            preferencesHelper = SharedPreferencesHelper.getInstance(getSafeContext());
            registerReceivers();
            initViews();
            initListeners();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            LogUtil.info("myWebView", "onDestroyView");
            super.onDestroyView();
            ButterKnife.unbind(this);
            // Tears down the WebView after unbinding. The city receiver is dropped next.
            MyWebView.destroyWebView(webView);
            // The null check covers a registration that threw before the manager was assigned.
            if (localBroadcastManager != null && mCityChangeReceiver != null) {
                localBroadcastManager.unregisterReceiver(mCityChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True when the URL text contains "wsAppOpenInMain=true" anywhere. loadWebUrl adds this to
     * every URL it loads, so shouldOverrideUrlLoading keeps such links in this WebView. url must
     * not be null; that caller checks for empty first.
     */
    public boolean isOpenInMain(String url) {
        return url.indexOf("wsAppOpenInMain=true") != -1;
    }

    /**
     * Checks the unpacked index.html in the wsIndex folder, using the same more-than-10-bytes rule
     * as the downloaded zip.
     */
    public boolean isIndexCached() {
        File indexFile = new File(getIndexHtmlPath());
        boolean isCached = isCacheFileValid(indexFile);
        LogUtil.info("DownLoadUrl", "缓存=" + isCached);
        return isCached;
    }

    /**
     * A file counts only if it exists and is longer than 10 bytes. A 10-byte file gives false and
     * an 11-byte file gives true; a null file gives false.
     */
    public boolean isCacheFileValid(File file) {
        if (null != file) {
            LogUtil.info("DownLoadUrl", "name;" + file.getAbsolutePath() + ";length=" + file.length());
            if (!file.exists() || file.length() <= 10) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looser than isCacheFileValid: any existing file of one byte or more passes, while a null,
     * absent or zero-length file fails. Used for the local files the WebView requests.
     */
    public boolean isFileNonEmpty(File file) {
        if (null != file) {
            LogUtil.info("DownLoadUrl", "name;" + file.getAbsolutePath() + ";length=" + file.length());
            if (!file.exists() || file.length() == 0) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds token, phone, app version, a fixed app type and UUID parameters through
     * BaseActivity.appendUrlParam, reading each value from app-wide singletons. A null or empty
     * URL is returned as given. Being static, it needs no fragment instance.
     */
    public static String appendWsParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = BaseActivity.appendUrlParam(url, "wsToken", MemoryCacheManager.getInstance().getToken());
            url = BaseActivity.appendUrlParam(url, "wsPhone", BaseActivity.getUserPhone());
            url = BaseActivity.appendUrlParam(url, "wsappVer", DeviceUtil.getVersionName(QQMovieTicketApp.getInstance()));
            url = BaseActivity.appendUrlParam(url, "wsappType", "wesaiandroid");
            url = BaseActivity.appendUrlParam(url, "wsUUID", BaseActivity.getUuid());
            return url;
        }
        return url;
    }

    /**
     * All package paths derive from this directory: app.zip sits in it and is unpacked into its
     * wsIndex folder, whose index.html isIndexCached checks.
     */
    public String getWebViewDir() {
        String fileDir = FileUtils.getCacheDirPath(getSafeContext(), "WS_webView");
        return fileDir;
    }

    public String getIndexZipPath() {
        String fileZipPath = getWebViewDir() + File.separatorChar + "app.zip";
        return fileZipPath;
    }

    public String getIndexDirPath() {
        String dirPath = getWebViewDir() + File.separatorChar + "wsIndex";
        return dirPath;
    }

    public String getIndexHtmlPath() {
        String htmlPath = getIndexDirPath() + File.separatorChar + "index.html";
        return htmlPath;
    }

    /**
     * Sets the cookies for the home URL before loading it, so the load can send them. Each cookie
     * is a single name=value string.
     */
    public void loadHomeUrl(boolean needAppendParams) {
        try {
            loadingView.dismiss();
            webView.setVisibility(View.VISIBLE);
            String homeUrl = AppNetConstant.getAppHomeUrl(getSafeContext());
            MyWebView.setCookie(getSafeContext(), homeUrl, "wsOs=2");
            MyWebView.setCookie(getSafeContext(), homeUrl, "wsCarrier=" + TelephonyUtils.getCarrier(getSafeContext()));
            MyWebView.setCookie(getSafeContext(), homeUrl, "wsConnectiontype=" + NetHelper.getNetwork58Type(getSafeContext()));
            MyWebView.setCookie(getSafeContext(), homeUrl, "wsDeviceid=" + DeviceIdTools.getDeviceId(getSafeContext()));
            MyWebView.setCookie(getSafeContext(), homeUrl, "Mac=" + TelephonyUtils.getMacAddress(getSafeContext()));
            MyWebView.setCookie(getSafeContext(), homeUrl, "android_id=" + TelephonyUtils.getAndroidId(getSafeContext()));
            // loadWebUrl adds the in-main marker, the current encrypt value and the user
            // parameters before loading.
            loadWebUrl(AppNetConstant.getAppHomeUrl(getSafeContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null URLs are ignored. Every URL loaded here carries wsAppOpenInMain=true and the
     * current encrypt value. onRefresh later compares that encrypt value with the current one to
     * choose between a full reload and a JavaScript refresh.
     */
    public void loadWebUrl(String requestUrl) {
        if (!TextUtils.isEmpty(requestUrl)) {
            String tempUrl = BaseActivity.setUrlParam(requestUrl, "wsAppOpenInMain", "true");
            tempUrl = BaseActivity.setUrlParam(tempUrl, "encrypt", HybridUtils.getEncryptValue());
            String url = appendWsParams(tempUrl);
            webView.loadUrl(url);
        }
    }

    /**
     * Needs both the icon view and the preferences helper, so it returns quietly when either is
     * still null. If the stored JSON parses to no bean, or to a bean with no icon URL, nothing is
     * shown.
     */
    public void loadMatchPointIcon() {
        try {
            if (this.matchPointIcon == null || preferencesHelper == null)
                return;
            String matchPointJson = (String) preferencesHelper.get("matchPointKey", "");
            MatchPointBean matchPointBean = JsonParser.fromJson(matchPointJson, MatchPointBean.class);
            if (matchPointBean != null && !TextUtils.isEmpty(matchPointBean.getIconUrl())) {
                // The icon URL is evicted from the image loader's memory and disk caches first, so
                // the image is fetched again even when its URL has not changed.
                MemoryCacheUtils.removeFromCache(matchPointBean.getIconUrl(), ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(matchPointBean.getIconUrl(), ImageLoader.getInstance().getDiskCache());
                ImageUtils.displayImage(matchPointBean.getIconUrl(), this.matchPointIcon, null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap is set by hand only when one was decoded. Failures and
                        // cancels are ignored, so the view keeps what it showed before.
                        if (loadedImage != null) {
                            try {
                                matchPointIcon.setImageBitmap(loadedImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when getSafeContext gives null. When dealNewFail accepts the response, the
     * "result" entry is stored as JSON under "matchPointKey", the key that refreshAll and
     * loadMatchPointIcon read, and the icon is redrawn from it.
     */
    public void requestMatchPoint() {
        try {
            if (getSafeContext() == null) {
                return;
            }
            if (preferencesHelper == null) {
                preferencesHelper = SharedPreferencesHelper.getInstance(getSafeContext());
            }
            BaseDataTask newFansCountTask = new BaseDataTask(1101) {
                @Override
                public void putParams() {
                    // The only request parameter is a signature from the default signer, computed
                    // over a null map.
                    String ipHost = WYSignConstructor.getDefaultSigner().getSignByMap(null);
                    putParam("paramKey1", ipHost);
                }

                @Override
                public void onResultResonse(Map result) {
                    try {
                        if (dealNewFail(result, getSafeContext(), false)) {
                            String matchPointInfo = JsonParser.toJson(result.get("result"));
                            // A null JSON string leaves the stored value as it was, but the icon
                            // is still redrawn from whatever is stored.
                            if (matchPointInfo != null) {
                                preferencesHelper.put("matchPointKey", matchPointInfo);
                            }
                            loadMatchPointIcon();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ApiManager.getInstance().executeRequest(newFansCountTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a missing local file trigger at most one extra version check for this fragment
     * instance; nothing here sets it back to true.
     */
    boolean needRequestIndex = true;
    /**
     * Set when the WebView requests a local file that is absent or empty. While it is set,
     * requestIndexVersion skips the no-download and incremental paths and downloads the full
     * package.
     */
    boolean cacheMissing = false;

    /**
     * Asks the server for the current package versions and picks one of three outcomes. Example:
     * saved "5", all_ver "6", previous_ver "5" and a non-empty last_url downloads last_url and
     * later stores "6". Saved "6" equal to all_ver, with index.html present, needs no download. An
     * empty saved version, a set cacheMissing flag or no match downloads all_url.
     */
    public void requestIndexVersion() {
        try {
            if (getSafeContext() == null) {
                return;
            }
            if (preferencesHelper == null) {
                preferencesHelper = SharedPreferencesHelper.getInstance(getSafeContext());
            }
            BaseDataTask newFansCountTask = new BaseDataTask(3020) {
                @Override
                public void putParams() {
                }

                @Override
                public void onResultResonse(Map result) {
                    try {
                        // Work goes on only when dealFail returns true. Any other response, and
                        // any exception while reading it, ends at showFallback below.
                        if (dealFail(result, getSafeContext(), false)) {
                            Map data = (Map) result.get("data");
                            String savedVersion = (String) preferencesHelper.get("PREFERENCES_INDEX_CACHE_VER", "");
                            // A file reported missing by the WebView, or no saved version, skips
                            // straight to the full download below.
                            if (!cacheMissing && !TextUtils.isEmpty(savedVersion)) {
                                if (isIndexCached() && savedVersion.equals((String) MethodUtils.getValue(data, "all_ver", ""))) {
                                    showFallback();
                                    return;
                                } else if (isIndexCached() && savedVersion.equals((String) MethodUtils.getValue(data, "previous_ver", ""))) {
                                    String lastUrl = (String) MethodUtils.getValue(data, "last_url", "");
                                    if (TextUtils.isEmpty(lastUrl)) {
                                        downloadIndexPage((String) MethodUtils.getValue(data, "all_url", ""), (String) MethodUtils.getValue(data, "all_ver", ""));
                                    } else {
                                        downloadIndexPage((String) MethodUtils.getValue(data, "last_url", ""), (String) MethodUtils.getValue(data, "all_ver", ""));
                                    }
                                    return;
                                }
                            }
                            // Full download: all_url, labeled with all_ver.
                            downloadIndexPage((String) MethodUtils.getValue(data, "all_url", ""), (String) MethodUtils.getValue(data, "all_ver", ""));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on a rejected response or an exception during processing; every
                    // download branch returns before this.
                    showFallback();
                }
            };
            ApiManager.getInstance().executeRequest(newFansCountTask);
        } catch (Exception e) {
            e.printStackTrace();
            showFallback();
        }
    }

    /**
     * savedVersion is the version to store after installing, not the one already in preferences.
     * With no network, the network error state is shown at once. With an empty URL, showFallback
     * runs and nothing is downloaded.
     */
    public void downloadIndexPage(final String indexUrl, final String savedVersion) {
        LogUtil.info("DownLoadUrl", "downLoadHtml");
        if (DeviceUtil.isNetworkAvailable(getSafeContext())) {
            if (TextUtils.isEmpty(indexUrl)) {
                showFallback();
            } else {
                // Cleared as the download starts, so a later version check can use the shorter
                // paths again. The WebView sets it once more if a file is still missing afterward.
                cacheMissing = false;
                final File cacheFile = new File(getIndexZipPath());
                DownLoadUrl.downloadFile(indexUrl, cacheFile, new DownLoadUrl.DownloadFileCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.info("DownLoadUrl", "onSuccess:content:post");
                        // Uses the same more-than-10-bytes rule as isCacheFileValid, so an empty
                        // or tiny response is not unzipped.
                        if (cacheFile.exists() && cacheFile.length() > 10) {
                            installIndexPackage(getIndexZipPath(), getIndexDirPath(), savedVersion);
                        } else {
                            //回调下载失败
                            showFallback();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showFallback();
                    }
                });
            }
        } else {
            showNetError();
        }
    }

    /**
     * Unpacks the zip into the index directory. Only after a successful unzip is the new version
     * saved and the home page reloaded. A failed install therefore keeps the old version, and the
     * next check compares against that and downloads again.
     */
    public void installIndexPackage(String indexZipPath, String indexDirPath, String savedVersion) {
        File indexZip = new File(indexZipPath);
        if (isCacheFileValid(indexZip)) {
            try {
                boolean ok = FileUtils.unzip(indexZip, indexDirPath);
                if (ok) {
                    preferencesHelper.put("PREFERENCES_INDEX_CACHE_VER", savedVersion);
                    // The reload is posted to the handler, so it runs on the handler's looper
                    // rather than inside the download callback that called this method.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadHomeUrl(false);
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showFallback();
        } else {
            showFallback();
        }
    }

    public void showFallback() {
    }

    public void showNetError() {//该方法用与直接断网情况下的错误反馈，直接展示，不进行缓存匹配
        loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
    }

    /**
     * 用于初始化webview
     */
    public void initWebView() {
        try {
            webView = (MyWebView) rootView.findViewById(R.id.webView);
            MyWebView.initWebView(webView);
            webView.setWebViewClient(new WebViewClient() {
                public WebResourceResponse interceptFileRequest(WebView webview, String url) {
                    try {
                        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
                            int index = url.indexOf("?");
                            String filePath = "";
                            if (index != -1) {
                                int offset = url.indexOf("file://");
                                int s = "file://".length();
                                filePath = url.substring(offset + s, index);
                            } else {
                                int offset = url.indexOf("file://");
                                int s = "file://".length();
                                filePath = url.substring(offset + s);
                            }
                            boolean exist = isFileNonEmpty(new File(filePath));
                            if (!exist) {
                                // Marks the local package as incomplete, so the next version check
                                // forces a full download. That check is started here only once per
                                // fragment.
                                cacheMissing = true;
                                LogUtil.info("DownLoadUrl", "request-url=" + url + ";path:" + filePath + ";len=" + new File(filePath).length());
                                if (needRequestIndex) {
                                    needRequestIndex = false;
                                    requestIndexVersion();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                @RequiresApi(api = 21)
                public WebResourceResponse shouldInterceptRequest(WebView webview, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
                    WebResourceResponse response = null;
                    if (request != null) {
                        try {
                            String url = request.getUrl().toString();
                            // Passes the request's URL string to interceptFileRequest. Since that
                            // returns null, the default result from the superclass is returned.
                            response = interceptFileRequest(webview, url);
                            if (response != null) {
                                return response;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    response = super.shouldInterceptRequest(webview, request);
                    return response;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
                    WebResourceResponse response = null;
                    response = interceptFileRequest(webview, url);
                    if (response != null) {
                        return response;
                    }
                    return super.shouldInterceptRequest(webview, url);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                    try {
                        // Cancels any load that reports an SSL error. No error view is shown from
                        // here.
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(webView, request, error);
                    if (error != null) {
                        int errcode = error.getErrorCode();
                        boolean b404 = false;
                        // These error codes, and errors of a page's parts, do not switch the
                        // loading view to the server error state; every other code does.
                        switch (errcode) {
                            case -15:
                            case -11:
                            case -8:
                            case -4:
                            case -3:
                                b404 = true;
                                break;
                            default:
                                break;
                        }
                        // A null request is treated as a main-frame error.
                        if (!b404 && (request == null || request.isForMainFrame())) {
                            loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
                        }
                        LogUtil.info("onReceivedError", "code=" + error.getErrorCode() + ";des=" + error.getDescription());
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.info("ShowIndexFragment", "onPageStarted:" + url);
                    // Each page start shows the loading view; onPageFinished dismisses it.
                    loadingView.showLoading(false);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        LogUtil.debug("myWebView", "onPageFinished ");
                        // Sends a local broadcast with action "KaiPing_Close_ACTION" after every
                        // finished page load. The finally block dismisses the loading view even if
                        // sending throws.
                        LocalBroadcastManager.getInstance(ShowMainFragment.this.getSafeContext()).sendBroadcast(new Intent("KaiPing_Close_ACTION"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (!loadingView.isDismissed()) {
                            loadingView.dismiss();
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        LogUtil.debug("myWebView", "overrideloading = " + url);
                        if (EventUrlHandler.handle(view.getContext(), url, view)) {
                            return true;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            String isJumpe = uri.getQueryParameter("urlIsJume");
                            if (isOpenInMain(url)) {
                                view.loadUrl(url);
                                return true;
                            } else if (!TextUtils.isEmpty(isJumpe) && !"true".equals(isJumpe)) {
                                return true;
                            } else {
                                // The processed URL goes to the activity with an empty title and
                                // the IsIndexCome flag set.
                                url = HybridUtils.processUrl(url);
                                Intent intent = new Intent(getSafeContext(), CommonWebViewActivity.class);
                                intent.putExtra("WebTitleKey", "");
                                intent.putExtra("WebUrlKey", url);
                                intent.putExtra("IsIndexCome", true);
                                startActivity(intent);
                            }
                            if (!loadingView.isDismissed()) {
                                loadingView.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            webView.setWsScrollListener(new MyWebView.WsScrollListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // t and oldt are vertical scroll offsets: scrolling down, where t grows, hides
                    // the icon, and scrolling up shows it.
                    animateMatchPointIcon(t > oldt);
                }
            });
            webView.setWebChromeClient(new MyWebChromeClient());
            loadHomeUrl(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The icon's tag holds its state: null or "true" means shown, "false" means hidden or hiding.
     * The tag changes as soon as an animation starts, so a run of scroll events in one direction
     * starts only one animation.
     */
    public void animateMatchPointIcon(boolean showAlith) {
        if (showAlith) {
            if (matchPointIcon.getTag() == null || "true".equals(matchPointIcon.getTag())) {
                // Slides the icon down by its own height over 200 ms and holds it there with
                // fillAfter, then marks it GONE when the slide ends. clearAnimation first stops
                // any show animation still running.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                animation.setDuration(200);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        matchPointIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                matchPointIcon.clearAnimation();
                matchPointIcon.setVisibility(View.VISIBLE);
                matchPointIcon.setTag("false");
                matchPointIcon.startAnimation(animation);
            }
        } else {
            if ("false".equals(matchPointIcon.getTag())) {
                // Slides the icon up from one own height below into place over 300 ms. Visibility
                // is set back to VISIBLE because the hide animation left it GONE.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(300);
                matchPointIcon.startAnimation(animation);
                matchPointIcon.setTag("true");
                matchPointIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the icon is handled: it opens NewMatchPointActivity with the given transition
            // and records a TCAgent event.
            switch (v.getId()) {
                case R.id.matchPointIcon:
                    Intent intent = new Intent(getActivity(), NewMatchPointActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in_dialog, R.anim.right_slide_out);
                    TCAgent.onEvent(getActivity(), ShowReportHelper.LabelId.ticketMatchpoint);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the icon, then refreshes the page. If the current URL's encrypt parameter differs
     * from HybridUtils.getEncryptValue(), or is missing, the whole home page reloads with new
     * cookies and parameters. If it matches, the page's own refreshPage() JavaScript function runs
     * instead. An empty URL stops after the icon.
     */
    @Override
    public void onRefresh() {
        try {
            super.onRefresh();
            loadMatchPointIcon();
            String url = this.webView.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            String encrypt = uri.getQueryParameter("encrypt");
            if (!HybridUtils.getEncryptValue().equals(encrypt)) {
                loadHomeUrl(true);
            } else {
                this.webView.loadUrl(HybridUtils.buildJsCall("refreshPage()"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
