package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myapi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.city.SearchBarController;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.show.AppNetConstant;
import com.elrevan.ticket.show.activity.ShowSearchActivity;
import com.elrevan.ticket.show.view.MyWebView;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.elrevan.ticket.view.NetLoadingView;

/**
 * Tab with a city selector, search, message badge, red-packet advert and a WebView that loads the
 * GYM page with app parameters. An outer try/catch in every method logs errors without rethrowing.
 */
public class GYMFragment extends ShowBaseFragment {

    TextView cityNameView;
    private RelativeLayout searchLayout;
    private View messageButton;
    private View messageBadge;
    private View rootView;
    SearchBarController searchBarController;
    private WebView webView;
    NetLoadingView loadingView;
    View adView;
    /**
     * Shows the advert only when the broadcast has isVisibility true and an Advertisement.
     * Otherwise it hides the advert. The tag keeps the advert for onClick.
     */
    private BroadcastReceiver redPacketReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isVisibility = intent.getBooleanExtra("isVisibility", false);
            Advertisement advertisement = (Advertisement) intent.getSerializableExtra("Advertisement");
            if (isVisibility && advertisement != null){
                // adView is bound in initViews, but receivers are registered after it in
                // onCreateView, so it is set when this runs.
                adView.setTag(advertisement);
                adView.setVisibility(View.VISIBLE);
            }else{
                adView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Appends the app version and app type parameters to the url; an empty url is returned unchanged.
     */
    public static String appendAppParams(String url) {

        // Null or empty is returned as it is, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String newURl = BaseActivity.appendUrlParam(url, "wsappVer", DeviceUtil.getVersionName(QQMovieTicketApp.getInstance()));
        newURl = BaseActivity.appendUrlParam(newURl, "wsappType", "sampleandroid");

        return newURl;

    }

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtil.v("mCityChangeReceiver", "mCityChangeReceiver");
                // Reloads the page only when saved city data exists, so that the page follows the
                // city choice.
                if (intent != null && intent.getAction().equals("CITY_CHANGE_ACTION")) {
                    cityData = AppPreference.getInstance().getCityData();
                    if (cityData != null) {
                        cityNameView.setText(cityData.getCity_name());
                        loadWebPage();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * 消息监听器
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMessageBadge();
        }
    };
    CityData cityData;

    @Override
    public void onResumeCallBack() {
        //do nothing here
    }
    final void refreshMessageBadge() {
        try {
            // Null before initViews has run. This method can be called from a broadcast.
            if (messageBadge != null) {
                SqLite_DB_Utile sqLite_db_utile = SqLite_DB_Utile.getInstance(getSafeContext());
                if (sqLite_db_utile.hasUnreadMessage()) {
                    messageBadge.setVisibility(View.VISIBLE);
                } else {
                    messageBadge.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void registerReceivers() {
        try {
            // Reads saved city data before refreshData shows it. A read failure leaves cityData
            // null, which shows the unlimited-city text.
            if (AppPreference.getInstance().getCityData() != null) {
                try {
                    cityData = AppPreference.getInstance().getCityData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            broadcastManager = LocalBroadcastManager.getInstance(getSafeContext());
            broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("CITY_CHANGE_ACTION"));
            broadcastManager.registerReceiver(messageReceiver, new IntentFilter("MESSAGE_ACTION"));
            broadcastManager.registerReceiver(redPacketReceiver,new IntentFilter("REDPACKETS_ACTION"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshData() {
        try {
            if (cityData != null) {
                cityNameView.setText(cityData.getCity_name());
            } else {
                // The second setText replaces this one. The text shown is the string resource, or
                // "全国" as a fallback.
                cityNameView.setText(getSafeResources().getText(R.string.elrevan_showDetail_unlimitedCity));
                cityNameView.setText(getStringOrDefault(R.string.elrevan_showDetail_unlimitedCity, "全国"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void initViews() {
        try {
            // The loading view starts hidden. onPageStarted shows it once loading begins.
            loadingView = new NetLoadingView(getSafeContext(), rootView, R.id.loading_layout);
            loadingView.hide();
            cityNameView = (TextView) rootView.findViewById(R.id.tv_city_name);
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_showmain_search_layout);
            searchBarController = new SearchBarController(rootView.findViewById(R.id.sh_searchbar));
            searchBarController.setStyle(getStringSafely(R.string.elrevan_all_nothing), R.color.gray_qu11, R.drawable.elrevan_location_icon);
            searchBarController.setSearchIcon(R.drawable.elrevan_searchbar_gotop_magnifier);

            messageBadge = rootView.findViewById(R.id.iv_msgnotice_badge);
            messageButton = rootView.findViewById(R.id.iv_my_action_message);
            adView = rootView.findViewById(R.id.iv_red_packet);
            refreshMessageBadge();

            webView = (WebView) rootView.findViewById(R.id.webView);
            // setupWebView ends by calling loadWebPage, so the first page load starts here, before
            // registerReceivers sets cityData.
            setupWebView();

            loadingView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadWebPage();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void bindClickListeners() {
        try {
            cityNameView.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            messageButton.setOnClickListener(this);
            adView.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadWebPage() {
        try {
            // Does nothing before initViews has created both views. prepareUrl runs on the raw GYM
            // URL before the URL with parameters is formatted and loaded.
            if (loadingView != null && webView != null) {
                loadingView.hide();
                webView.setVisibility(View.VISIBLE);
                MyWebView.prepareUrl(getSafeContext(), AppNetConstant.getAppGYMUrl(getSafeContext()));
                webView.loadUrl(MyWebView.formatUrl(appendAppParams(AppNetConstant.getAppGYMUrl(getSafeContext()))));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setupWebView() {
        try {
            MyWebView.initSettings(webView);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        LogUtil.d("sportsWebView", "onPageFinished ");
                        // Hides the loading view unless an error is shown, so a failed load keeps
                        // its error and retry view after onPageFinished.
                        if (!loadingView.isErrorShown()) {
                            loadingView.hide();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.i("sportsWebView", "onPageStarted:" + url);
                    loadingView.showLoading(false);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        LogUtil.d("sportsWebView", "onReceivedError ");
                        showNetError();
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        LogUtil.d("sportsWebView", "overrideloading = " + url);
                        if (!EventUrlHandler.handleUrl(getSafeContext(), url,view)) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(getSafeContext(), CommonWebViewActivity.class);
                                intent.putExtra("WebTitleKey", "");
                                intent.putExtra("WebUrlKey", url);
                                intent.putExtra("IsIndexCome", false);
                                startActivity(intent);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            loadWebPage();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showNetError() {
        loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            switch (v.getId()) {
                case R.id.rl_showmain_search_layout:
                    startActivity(new Intent(getActivity(), ShowSearchActivity.class));
                    TCAgent.onEvent(getActivity(), "app_search");
                    break;
                case R.id.iv_red_packet:
                    Object tag = adView.getTag();
                    // The tag is an Advertisement only after a visible red-packet broadcast. The
                    // analytics event is still logged when the tag is missing.
                    if (tag != null && tag instanceof Advertisement) {
                        Advertisement advertisement = (Advertisement) tag;
                        EventUrlHandler handler = new EventUrlHandler(getSafeContext());
                        handler.handleAdvertisement(advertisement);
                    }
                    TCAgent.onEvent(getSafeContext(), "ticket_redpacket");
                    break;
                case R.id.tv_city_name:
                    CityListActivity.start(getActivity(), true);
                    TCAgent.onEvent(getActivity(), "app_lbs");
                    break;

                case R.id.iv_my_action_message : {
                    MessageListActivity.start(getActivity());
                    TCAgent.onEvent(getSafeContext(), "message");
                }
                break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the root layout are not
        // applied. Views must exist before receivers are registered, because their callbacks use
        // cityNameView and adView.
        rootView = inflater.inflate(R.layout.elrevan_gym_fragment, null);

        try {
            initViews();
            registerReceivers();
            bindClickListeners();
            refreshData();
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
            broadcastManager.unregisterReceiver(messageReceiver);
            broadcastManager.unregisterReceiver(redPacketReceiver);
        }
        super.onDestroyView();
    }
}
