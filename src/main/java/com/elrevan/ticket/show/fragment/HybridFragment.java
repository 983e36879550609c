/*
 * Hosts an H5 page in a WebView below a header that holds a city label, a search bar, a message
 * button with an unread badge and an ad view. onCreateView inflates the layout and then calls
 * initViews, registerReceivers, bindListeners and refreshData in that order. Three local broadcast
 * receivers, the WebView client, the retry listener and the load runnable each keep a reference to
 * this fragment. They act on its package-private fields such as city, cityText, webView,
 * loadingView, adView and queryId. Every page load goes through loadPage, which posts
 * LoadUrlRunnable.
 */
package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myapi.R;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.business.city.SearchBarController;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.show.view.MyWebChromeClient;
import com.elrevan.ticket.show.view.MyWebView;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.elrevan.ticket.view.NetLoadingView;

public class HybridFragment extends ShowBaseFragment {
    TextView cityText;
    private RelativeLayout searchLayout;
    SearchBarController searchBar;
    private View messageView;
    private View unreadBadge;
    View adView;
    private View rootView;
    WebView webView; // H5页面容器
    NetLoadingView loadingView;
    /**
     * Set from AppPreference in registerReceivers and on each city-change broadcast; while it is
     * null, refreshData shows the default label text.
     */
    CityData city;
    /**
     * Empty by default; when it is non-empty, LoadUrlRunnable adds it to the page URL as
     * id=<queryId>.
     */
    String queryId = "";

    private LocalBroadcastManager broadcastManager;
    // 广播
    private BroadcastReceiver cityChangeReceiver = new CityChangeReceiver(this);
    /**
     * The receivers are created together with the fragment, but they are only registered in
     * registerReceivers and unregistered in onDestroyView.
     */
    private BroadcastReceiver messageReceiver = new MessageReceiver(this);
    private BroadcastReceiver redPacketReceiver = new RedPacketReceiver(this);

    /**
     * 刷新消息小红点
     */
    final void refreshUnreadBadge() {
        try {
            // Returns quietly if initViews has not found the badge view. The badge is visible only
            // while the message database reports an unread message.
            if (unreadBadge == null) {
                return;
            }
            if (SqLite_DB_Utile.getInstance(getHostContext()).hasUnreadMessage()) {
                unreadBadge.setVisibility(View.VISIBLE);
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        try {
            super.refresh();
            if (webView == null) {
                return;
            }
            // 比较encrypt参数
            Uri uri = Uri.parse(webView.getUrl());
            if (uri == null) {
                return;
            }
            // If the page's encrypt parameter still equals HybridUtils.getEncrypt(), a JS URL that
            // calls refreshPage() is loaded and the page refreshes itself. Otherwise the whole URL
            // is rebuilt through loadPage so that the current encrypt value is sent.
            String encrypt = uri.getQueryParameter("encrypt");
            if (HybridUtils.getEncrypt().equals(encrypt)) {
                webView.loadUrl(HybridUtils
                        .buildJsUrl("refreshPage()"));
            } else { // 加密串不一样，由Android端刷新页面
                loadPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param queryId 不含id=关键字
     */
    public void setQueryId(String queryId) {
        // A null or empty ID is ignored, and the previous ID and page stay as they are; a new ID
        // reloads the page at once.
        if (!TextUtils.isEmpty(queryId)) {
            this.queryId = queryId;
            loadPage();
        }
    }

    @Override
    protected void initViews() {
        try {
            // loadingView is set before setupWebView runs, so the loadPage call inside
            // setupWebView passes its null check and posts the first load.
            loadingView = new NetLoadingView(getHostContext(), rootView,
                    2131689835);
            loadingView.hide();
            cityText = (TextView) rootView.findViewById(2131689689);
            searchLayout = (RelativeLayout) rootView
                    .findViewById(2131690140);
            searchBar = new SearchBarController(rootView
                    .findViewById(2131690142));
            searchBar.setStyle(getStringRes(2131231109),
                    2131558801,
                    2130837991);
            // 设置搜索图标
            searchBar.setSearchIcon(2130837636);
            unreadBadge = rootView
                    .findViewById(2131689754);
            messageView = rootView.findViewById(2131689753);
            adView = rootView.findViewById(2131690141);
            refreshUnreadBadge();

            // The WebView must be found before setupWebView, which configures it and then starts
            // the first load.
            webView = (WebView) rootView.findViewById(R.id.webView);
            setupWebView();
            loadingView.setOnRetryListener(new RefreshClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在当前页面内打开
     */
    public boolean isOpenInMain(String url) {
        // A plain substring test, so the flag matches anywhere in the URL.
        if (url.indexOf("wsAppOpenInMain=true") != -1)
            return true;
        return false;
    }

    @Override
    protected void registerReceivers() {
        try {
            // 当前选定的城市
            if (AppPreference.getInstance().getCityData() !=
                    null) {
                try {
                    // city is read here, after initViews has run, and refreshData then shows it in
                    // the label.
                    city = AppPreference.getInstance().getCityData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // All three receivers are registered with the app-local broadcast manager, so they
            // only receive local broadcasts sent with these action strings.
            broadcastManager = LocalBroadcastManager
                    .getInstance(getHostContext());
            broadcastManager.registerReceiver(cityChangeReceiver,
                    new IntentFilter("CITY_CHANGE_ACTION"));
            broadcastManager.registerReceiver(messageReceiver,
                    new IntentFilter("MESSAGE_ACTION"));
            broadcastManager.registerReceiver(redPacketReceiver,
                    new IntentFilter("REDPACKETS_ACTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListeners() {
        try {
            // All four views send their clicks to onClick, which switches on their view IDs.
            cityText.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            messageView.setOnClickListener(this);
            adView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示当前选中的城市，无则显示"全国"
     */
    @Override
    protected void refreshData() {
        try {
            if (city != null) {
                cityText.setText(city.getCity_name());
            } else {
                cityText.setText(getHostResources()
                        .getText(2131230895));
                cityText
                        .setText(getStringOrDefault(2131230895,
                                "全国"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPage() {
        try {
            // Does nothing until initViews has set both views. The URL is built only when
            // LoadUrlRunnable runs, 50 ms after it is posted on the WebView, so a queryId change
            // made before then is included.
            if (loadingView != null && webView != null) {
                loadingView.hide();
                webView.setVisibility(View.VISIBLE);
                webView.postDelayed(new LoadUrlRunnable(this), 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupWebView() {
        try {
            MyWebView.setupWebView(webView);
            // This client sends link clicks and load errors back to this fragment's loading view
            // and handlers.
            webView.setWebViewClient(new HybridWebViewClient(this));
            webView.setWebChromeClient(new MyWebChromeClient());
            loadPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each case is one of the header view IDs from initViews. The city label opens the
            // city list, the message button opens the message list, the search layout opens
            // search, and the ad view opens its advertisement. Each case also logs a TCAgent
            // event.
            switch (v.getId()) {
                case 2131689689:
                    CityListActivity.start(getActivity(), true);
                    TCAgent.onEvent(getActivity(), "app_lbs");
                    break;
                case 2131689753: // 消息
                    MessageListActivity.start(getActivity());
                    TCAgent.onEvent(getHostContext(), "message");
                    break;
                case 2131690140:
                    HybridUtils.openSearch(getHostContext());
                    TCAgent.onEvent(getActivity(), "app_search");
                    break;
                case 2131690141:
                    // RedPacketReceiver sets this tag. If the tag is not an Advertisement, only
                    // the event is logged.
                    Object tag = adView.getTag();
                    if (tag instanceof Advertisement) {
                        Advertisement Ads = (Advertisement) tag;
                        EventUrlHandler handler = new EventUrlHandler(getHostContext());
                        handler.handleBanner(Ads);
                    }
                    TCAgent.onEvent(getHostContext(), "ticket_redpacket");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2130903201,
                null);
        try {
            // bindListeners and refreshData use views found by initViews, and refreshData shows
            // the city read in registerReceivers. If any step throws, the remaining steps are
            // skipped, but the root view is still returned.
            initViews();
            registerReceivers();
            bindListeners();
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // broadcastManager stays null if registerReceivers failed before it was set, and then
        // nothing is unregistered.
        if (broadcastManager != null) {
            if (cityChangeReceiver != null) {
                broadcastManager.unregisterReceiver(cityChangeReceiver);
            }
            if (messageReceiver != null) {
                broadcastManager.unregisterReceiver(messageReceiver);
            }
            if (redPacketReceiver != null) {
                broadcastManager.unregisterReceiver(redPacketReceiver);
            }
        }
    }
}
