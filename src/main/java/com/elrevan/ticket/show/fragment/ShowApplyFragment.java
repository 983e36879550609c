package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.utils.MethodUtils;
import com.utils.SharedPreferencesHelper;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.show.adapter.ShowApplyAdapter;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Paged list of show applications for the selected city, with pull-down refresh, pull-up paging
 * and a header shown when the city has no entries.
 */
public class ShowApplyFragment extends ShowBaseFragment {

    ShowApplyAdapter adapter;

    NetLoadingView loadingView;

    PullToRefreshListView listView;

    private ILoadingLayout loadingLayout;

    /**
     * Shared with the adapter, so it is cleared and appended in place rather than replaced.
     */
    List dataList = new ArrayList();

    public int total = 0;

    /**
     * Next page to request; reset to 1 before every fresh load so the response replaces the list.
     */
    public int page = 1;

    private View rootView;

    /**
     * Set false once the city-filtered request returns nothing; the next load then sends an empty
     * city id.
     */
    boolean hasMore = true;

    TextView cityView;
    TextView headerView;

    String cityId;
    CityData cityData;

    private LocalBroadcastManager broadcastManager;

    /**
     * 从后台请求的城市id
     */
    String requestCityId = null;

    /**
     * Registered in initViews for "CITY_CHANGE_ACTION" via the local broadcast manager.
     */
    private BroadcastReceiver cityChangeReceiver = new ShowApplyFragment$6(this);

    // 供同包的监听类调用私有的 loadData
    static void triggerLoad(ShowApplyFragment fragment, boolean isShow) {
        fragment.loadData(isShow);
    }

    /**
     * isShow shows the full-screen loading view; pull gestures pass false since the list shows its
     * own spinner.
     */
    private void loadData(final boolean isShow) {
        if (loadingView != null)
            if (isShow)
                loadingView.showLoading(false);

        String nCityId = "";
        // "-1" is never sent as a city id; it only turns the filter off, so the request goes out
        // with an empty id.
        if (hasMore && !TextUtils.isEmpty(cityId)) {
            if (cityId.equals("-1")) {
                hasMore = false;
            } else {
                nCityId = cityId;
            }
        }
        // Read by the request task when it builds params and by the response to decide on a retry
        // without the city.
        requestCityId = nCityId;
        ApiManager.getInstance().executeRequest(new ShowApplyFragment$5(this, 2009));
    }

    @Override
    protected void initData() {
        super.initData();
        // Without stored city data cityId stays null and the request goes out with an empty city
        // id.
        if (AppPreference.getInstance().getCityData() != null) {
            try {
                cityData = AppPreference.getInstance().getCityData();
                cityId = cityData.getCity_id();
            } catch (NumberFormatException e) {
            }
        }
        broadcastManager = LocalBroadcastManager.getInstance(getHostContext());
    }

    @Override
    protected void loadContent() {
        if (cityData != null) {
            cityView.setText(cityData.getCity_name());
        } else {
            cityView.setText(getHostResources().getText(R.string.default_city));
            // Overrides the text set just above, falling back to "全国" if the string cannot be
            // read.
            cityView.setText(getStringOrDefault(R.string.default_city, "全国"));
        }
        // Starting from page 1 makes the response clear the old list.
        page = 1;
        loadData(true);
    }

    public void initLoadingView() {
        loadingView = new NetLoadingView(rootView,R.id.show_loading);
        loadingView.hide();
        loadingView.setOnRetryListener(new ShowApplyFragment$1(this));
    }

    @Override
    protected void initViews() {
        // Built here but only attached as a list header when hasMore becomes false.
        headerView = new TextView(getContext());
        headerView.setVisibility(View.GONE);
        headerView.setTextSize(14);
        headerView.setTextColor(getHostResources().getColor(R.color.normal_color));
        headerView.setBackgroundResource(R.color.light_grey_text_color);
        headerView.setText(getStringRes(R.string.tip_has_not_city_activity));
        headerView.setPadding(20, 20, 20, 20);


        cityView = (TextView) rootView.findViewById(R.id.tv_location);
        broadcastManager = LocalBroadcastManager.getInstance(getHostContext());
        IntentFilter citychangeFilter = new IntentFilter("CITY_CHANGE_ACTION");
        broadcastManager.registerReceiver(cityChangeReceiver, citychangeFilter);


        listView = (PullToRefreshListView) rootView.findViewById(R.id.showlist);
        adapter = new ShowApplyAdapter(getHostContext(), dataList);
        listView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ShowApplyFragment$2(this));

        updateRefreshLabels();
    }

    public void updateRefreshLabels() {
        try {
            // 自定义header
            ILoadingLayout layoutLabels = listView.getLoadingLayoutProxy(true, false);
            String text = (String) SharedPreferencesHelper.getInstance(getHostContext()).get("PREFERENCES_LIST_TOP_TITLE",
                    "0");
            // A missing or unparsable stored time gives 0, so the count stays at day 1.
            long topTime = MethodUtils.parseLong(text, (long) 0);
            long nowTime = System.currentTimeMillis();

            long days = 1;
            if (topTime > 0) {
                // Whole days since the stored time, counting the first day as 1; e.g. 36 hours ago
                // gives 36/24 + 1 = 2.
                days = (nowTime - topTime) / (1000 * 60 * 60 * 24) + 1;
            }
            Calendar cal = Calendar.getInstance();
            // Hour 12 or later picks the "later" greeting, earlier hours the other one.
            int apm = cal.get(Calendar.HOUR_OF_DAY);
            StringBuffer sb = new StringBuffer();
            sb.append("这是").append(getStringOrDefault(R.string.app_name, "乐票"));
            sb.append("陪伴你的第").append(days).append("天,");
            sb.append(((apm >= 12) ? getHostResources().getString(R.string.hud_text_later)
                    : getHostResources().getString(R.string.hud_text_yesterday)));
            layoutLabels.setLastUpdatedLabel(sb.toString());
            layoutLabels.setRefreshingLabel(sb.toString());

            // 自定义footer
            loadingLayout = listView.getLoadingLayoutProxy(false, true);
            updateFooterLabels();
        } catch (Exception e) {
        }
    }

    public void updateFooterLabels() {
        try {
            // Shows "no more data" only when a nonzero total has been reached; a zero total keeps
            // the "pull up" labels.
            if (total != 0 && dataList.size() != 0 && dataList.size() >= total) {
                String aText = getStringRes(R.string.tip_has_not_more_data);
                loadingLayout.setLoadingDrawable(null);
                loadingLayout.setRefreshingLabel(aText);
                loadingLayout.setLastUpdatedLabel(aText);
            } else {
                loadingLayout.setLoadingDrawable(null);
                loadingLayout.setRefreshingLabel(getStringRes(R.string.tip_load_data));
                loadingLayout.setLastUpdatedLabel(getStringRes(R.string.hud_text_pull_up_more_data));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new ShowApplyFragment$3(this));
        cityView.setOnClickListener(new ShowApplyFragment$4(this));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_apply, container, false);
        initLoadingView();
        initialize();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        }
        super.onDestroyView();
    }
}
