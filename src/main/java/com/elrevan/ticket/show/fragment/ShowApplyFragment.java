/*
 * Shows a paged, pull-to-refresh list of entries for the city chosen by the user, and falls back
 * to an unfiltered query when that city has none. Requests go through ApiManager as
 * ContestListTask (request id 2009), which writes the reply into the shared dataList, page, total
 * and hasMore fields and then updates the header, footer and loading views. The pull, retry,
 * city-click and city-change listeners are static nested classes that hold the fragment and reach
 * the private loadData through triggerLoad. The city-change receiver is registered in initViews
 * and unregistered in onDestroyView.
 */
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
import android.widget.AdapterView;
import com.tendcloud.tenddata.TCAgent;
import com.elrevan.ticket.show.activity.ShowApplyDetailActivity;
import java.util.Map;
import com.elrevan.ticket.activity.CityListActivity;
import android.widget.ListView;
import com.elrevan.ticket.net.BaseDataTask;
import java.util.Collection;
import java.util.HashMap;
import android.content.Context;
import android.content.Intent;

public class ShowApplyFragment extends ShowBaseFragment {

    /**
     * Built over dataList itself, so changes to that list appear after notifyDataSetChanged.
     */
    ShowApplyAdapter adapter;

    NetLoadingView loadingView;

    PullToRefreshListView listView;

    /**
     * Footer label proxy; it stays null until updateRefreshLabels runs, and updateFooterLabels
     * depends on it.
     */
    private ILoadingLayout loadingLayout;

    /**
     * Raw list of server item maps; it is cleared only when a reply reports page 1 or the city
     * changes, and otherwise grows by appending.
     */
    List dataList = new ArrayList();

    /**
     * Item count reported by the last reply; zero until one arrives.
     */
    public int total = 0;

    /**
     * Page to send next; ContestListTask overwrites it with the page the server echoes and
     * advances it while total exceeds the loaded count.
     */
    public int page = 1;

    private View rootView;

    /**
     * While true, loadData filters by cityId; once false, requests go out with an empty city id
     * and the no-city header is shown. Only a city-change broadcast sets it back to true.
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
     * Reloads from page 1 whenever a CITY_CHANGE_ACTION local broadcast arrives.
     */
    private BroadcastReceiver cityChangeReceiver = new CityChangeReceiver(this);

    // 供同包的监听类调用私有的 loadData
    static void triggerLoad(ShowApplyFragment fragment, boolean isShow) {
        fragment.loadData(isShow);
    }

    /**
     * Works out the city id to send: an empty string unless hasMore is set and cityId is neither
     * empty nor "-1". A "-1" city also clears hasMore, so later loads stay unfiltered. The result
     * goes in requestCityId, which putParams reads when the task runs.
     */
    private void loadData(final boolean isShow) {
        if (loadingView != null)
            if (isShow)
                loadingView.showLoading(false);

        String nCityId = "";
        if (hasMore && !TextUtils.isEmpty(cityId)) {
            if (cityId.equals("-1")) {
                hasMore = false;
            } else {
                nCityId = cityId;
            }
        }
        requestCityId = nCityId;
        ApiManager.getInstance().executeRequest(new ContestListTask(this, 2009));
    }

    @Override
    protected void initData() {
        super.initData();
        // The city read here is the one shown and filtered on until a city-change broadcast
        // replaces it.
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
            // Overrides the text set on the previous line with the app's default-city string, or
            // the literal fallback if that is missing.
            cityView.setText(getStringOrDefault(R.string.default_city, "全国"));
        }
        // A full reload always starts at page 1 and shows the loading view.
        page = 1;
        loadData(true);
    }

    public void initLoadingView() {
        // Also called before initialize, so loadingView already exists for the later steps of
        // setup.
        loadingView = new NetLoadingView(rootView,R.id.show_loading);
        loadingView.hide();
        loadingView.setOnRetryListener(new RetryClick(this));
    }

    @Override
    protected void initViews() {
        // Header saying the city has no entries; it is attached to the list only after a reply
        // leaves hasMore false.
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
        // Registered each time the view is created; onDestroyView removes it.
        broadcastManager.registerReceiver(cityChangeReceiver, citychangeFilter);


        listView = (PullToRefreshListView) rootView.findViewById(R.id.showlist);
        adapter = new ShowApplyAdapter(getHostContext(), dataList);
        listView.setAdapter(adapter);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ContestRefreshListener(this));

        updateRefreshLabels();
    }

    /**
     * Builds the pull-down label from the day count since a timestamp stored under
     * PREFERENCES_LIST_TOP_TITLE. Any exception is swallowed, which leaves the library's default
     * labels.
     */
    public void updateRefreshLabels() {
        try {
            // 自定义header
            ILoadingLayout layoutLabels = listView.getLoadingLayoutProxy(true, false);
            String text = (String) SharedPreferencesHelper.getInstance(getHostContext()).get("PREFERENCES_LIST_TOP_TITLE",
                    "0");
            long topTime = MethodUtils.parseLong(text, (long) 0);
            long nowTime = System.currentTimeMillis();

            long days = 1;
            if (topTime > 0) {
                // Whole days elapsed plus one; for example, a timestamp 36 hours old gives
                // 129600000 / 86400000 = 1, so day 2. A missing value parses to 0 and keeps days
                // at 1.
                days = (nowTime - topTime) / (1000 * 60 * 60 * 24) + 1;
            }
            Calendar cal = Calendar.getInstance();
            int apm = cal.get(Calendar.HOUR_OF_DAY);
            StringBuffer sb = new StringBuffer();
            sb.append("这是").append(getStringOrDefault(R.string.app_name, "乐票"));
            sb.append("陪伴你的第").append(days).append("天,");
            // The suffix string depends on whether the current hour is 12 or later.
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
            // Shows the no-more-data text only when total is non-zero, the list is non-empty and
            // every item is loaded; for example, total 45 with 45 items. An empty first reply
            // therefore keeps the pull-up prompt.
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
        listView.setOnItemClickListener(new ContestClick(this));
        cityView.setOnClickListener(new CityClick(this));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the loading view and initialize, because both look up
        // views in rootView.
        rootView = inflater.inflate(R.layout.fragment_show_apply, container, false);
        initLoadingView();
        initialize();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (broadcastManager != null) {
            // Pairs with the registration in initViews so the receiver does not outlive the view.
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        }
        super.onDestroyView();
    }

    static class RetryClick implements View.OnClickListener {
        final  ShowApplyFragment outer;
        RetryClick (final ShowApplyFragment fragment) {
            outer = fragment;
        }

        @Override
        @Instrumented
        public void onClick(final View view) {
            VdsAgent.onClick(this, view);
            // A retry always restarts at page 1 with the loading view visible.
            outer.page = 1;
            ShowApplyFragment.triggerLoad(outer, true);
        }
    }

    static class ContestRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        final  ShowApplyFragment outer;
        ContestRefreshListener (final ShowApplyFragment fragment) {
            outer = fragment;
        }

        @Override
        public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
            // Pull-down reloads page 1 without the full-screen loading view, because the list's
            // own header shows progress.
            outer.page = 1;
            ShowApplyFragment.triggerLoad(outer, false);
        }

        @Override
        public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
            // Once every item is loaded, or nothing loaded and total is still 0, no request is
            // sent. The refresh is closed in a posted runnable, so it runs after this callback
            // returns.
            if (outer.dataList.size() >= outer.total) {
                outer.listView.postDelayed(new PullUpComplete(this), 100);
            } else {
                ShowApplyFragment.triggerLoad(outer, false);
            }
        }
    }

    static class PullUpComplete implements Runnable {
        final  ContestRefreshListener outer;
        PullUpComplete (final ContestRefreshListener outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.outer.listView.onRefreshComplete();
        }
    }

    static class ContestClick implements AdapterView.OnItemClickListener {
        final  ShowApplyFragment outer;
        ContestClick (final ShowApplyFragment fragment) {
            outer = fragment;
        }

        @Override
        @Instrumented
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            try {
                // Positions come from the adapter view, so a header row gives a non-Map item and
                // opens nothing.
                final Object item = parent.getItemAtPosition(position);
                if (item instanceof Map) {
                    final String pk_contest = MethodUtils.getString((Map) item, "pk_contest", "");
                    if (!TextUtils.isEmpty(pk_contest)) {
                        ShowApplyDetailActivity.start(outer.getHostContext(), pk_contest);
                    }
                }
                // The click event is logged even when no detail page opens.
                TCAgent.onEvent(outer.getHostContext(), "contest_item");
            } catch (Exception e) {
            }
        }
    }

    static class CityClick implements View.OnClickListener {
        final  ShowApplyFragment outer;
        CityClick (final ShowApplyFragment fragment) {
            outer = fragment;
        }

        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            try {
                // Opens the city picker; the choice returns to this fragment through the
                // CITY_CHANGE_ACTION broadcast.
                CityListActivity.start(outer.getActivity(), false);
                TCAgent.onEvent(outer.getActivity(), "app_lbs");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class ContestListTask extends BaseDataTask {
        final  ShowApplyFragment outer;
        ContestListTask (final ShowApplyFragment fragment, final int requestId) {
            super(requestId);
            outer = fragment;
        }

        @Override
        public void onResultResonse(final Map data) {
            try {
                // The pull indicator and loading view are closed before the reply is parsed, so
                // they also close when the reply is not accepted.
                outer.listView.onRefreshComplete();
                outer.loadingView.hide();

                if (dealNewFail(data, outer.getHostContext())) {
                    outer.total = MethodUtils.getInteger(data, "total", 0);
                    // Trusts the page the server echoes rather than the one sent; a missing value
                    // counts as 1 and clears the list.
                    outer.page = MethodUtils.getInteger(data, "page", 1);
                    final Object objList = data.get("data");
                    if (objList instanceof List) {
                        if (outer.page == 1) {
                            outer.dataList.clear();
                        }
                        outer.dataList.addAll((Collection) objList);

                        // For example, total 45 after a 20-item page 1 moves page to 2; after the
                        // third page brings 45 items, page stays put.
                        if (outer.total > outer.dataList.size()) {
                            outer.page++;
                        }

                        // An empty list while filtering by city clears hasMore and repeats the
                        // request from page 1. loadData then sends an empty city id, so the retry
                        // runs once; if it is also empty, requestCityId is empty and the empty
                        // view shows.
                        if (outer.dataList != null && outer.dataList.size() <= 0) {
                            outer.hasMore = false;
                            if (!TextUtils.isEmpty(outer.requestCityId)) {
                                outer.page = 1;
                                ShowApplyFragment.triggerLoad(outer, true);
                            } else {
                                outer.loadingView.showEmpty(0, outer.getStringRes(R.string.tip_has_not_apply_activity));
                            }
                        }
                    }
                } else {
                    // Any reply that dealNewFail rejects shows the empty view.
                    outer.loadingView.showEmpty(0, outer.getStringRes(R.string.tip_has_not_apply_activity));
                }
            } catch (Exception e) {
            } finally {
                // Runs even after a parse exception, so the list, header and footer always match
                // the current fields.
                outer.adapter.notifyDataSetChanged();
                // The header's visibility also records whether it is attached, which keeps it from
                // being added or removed twice.
                if (!outer.hasMore && outer.headerView.getVisibility() == View.GONE) {
                    outer.headerView.setVisibility(View.VISIBLE);
                    ((ListView) outer.listView.getRefreshableView()).addHeaderView(outer.headerView);
                } else if (outer.hasMore && outer.headerView.getVisibility() == View.VISIBLE) {
                    ((ListView) outer.listView.getRefreshableView()).removeHeaderView(outer.headerView);
                    outer.headerView.setVisibility(View.GONE);
                }

                outer.updateFooterLabels();
            }
        }

        @Override
        public void putParams() {
            final Map map = new HashMap();
            map.put("page", outer.page);
            // The page size sent is fixed at 20.
            map.put("size", "20");
            // An empty string here means no city filter.
            map.put("cityid", outer.requestCityId);
            putParam("paramKey1", map);
        }
    }

    static class CityChangeReceiver extends BroadcastReceiver {
        final  ShowApplyFragment outer;
        CityChangeReceiver (final ShowApplyFragment fragment) {
            super();
            outer = fragment;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && intent.getAction().equals("CITY_CHANGE_ACTION")) {// 用户主动切换城市
                if (AppPreference.getInstance().getCityData() != null) {
                    try {
                        outer.cityData = AppPreference.getInstance().getCityData();
                        // hasMore returns to true only when stored city data exists; otherwise the
                        // reload below keeps the previous city and filter state.
                        outer.cityId = outer.cityData.getCity_id();
                        outer.cityView.setText(outer.cityData.getCity_name());
                        outer.hasMore = true;
                    } catch (NumberFormatException e) {
                    }
                }
                if (outer.dataList != null) {
                    // Cleared here so the page-1 reload starts from an empty list even before the
                    // reply arrives.
                    outer.dataList.clear();
                }
                outer.page = 1;
                ShowApplyFragment.triggerLoad(outer, true);
            } else if (intent != null && intent.getAction().equals("LOCATE_ACTION")) {
            }

        }
    }
}
