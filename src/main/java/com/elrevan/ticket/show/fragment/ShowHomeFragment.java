package com.elrevan.ticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.ImageUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.utils.SharedPreferencesHelper;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.business.city.SearchBarController;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.business.utils.DisplayUtils;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.data.beans.MatchPointBean;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.data.other.HomeType;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.bean.WYADBannerRequest;
import com.elrevan.ticket.net.bean.WYADBannerResponse;
import com.elrevan.ticket.net.request.ShowItemsRequest;
import com.elrevan.ticket.net.request.ShowItemsResponse;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.activity.ShowDetailActivity;
import com.elrevan.ticket.show.activity.ShowMatchPointActivity;
import com.elrevan.ticket.show.activity.ShowSearchActivity;
import com.elrevan.ticket.show.adapter.ShowRecommendAdapter;
import com.elrevan.ticket.show.model.ShowListItem;
import com.elrevan.ticket.show.view.ListEmptyView;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.elrevan.ticket.utils.StatisticsEventUtils;
import com.elrevan.ticket.view.NetLoadingView;
import com.widget.imageplay.ImageIndicatorView;
import com.widget.imageplay.NetworkImageIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ShowHomeFragment extends ShowBaseFragment {

    public int pageIndex = 1;
    public int totalCount = -1;
    public int totalPages = -1;
    static float minAlphaRatio = 0.3f;
    int typeScrollX = 0;
    boolean firstLoad = true;
    Advertisement selectedAdvertisement = null;
    List<ShowListItem> hotItems;

    private RelativeLayout searchLayout;

    View titleBarView;

    TextView cityText;

    public ImageView matchPointIcon;

    private View maskView;

    private ImageView messageIcon;

    private Button actionButton;

    View topAdView;

    private View messageDotView;

    private View messageButton;

    private View refreshMessageDot;

    PullToRefreshListView listView;

    private View footerView;

    private View noBannerView;

    View bannerHeaderView;

    View typeHeaderView;

    HorizontalScrollView typeScrollTop;

    HorizontalScrollView typeScrollHeader;

    private View typeShadowView;

    LinearLayout typeContainerTop;

    LinearLayout typeContainerHeader;

    private NetworkImageIndicatorView bannerIndicator;

    private ILoadingLayout pullLabelLayout;

    NetLoadingView loadingView;

    ShowRecommendAdapter adapter;
    List showItems = new ArrayList();
    SearchBarController searchBar;
    Set<String> shownAdUuids = new HashSet<String>();
    List<Advertisement> advertisements = new ArrayList<Advertisement>();
    List<HomeType> itemTypes = new ArrayList<HomeType>();
    List<TextView> topTypeTabs = new ArrayList<TextView>();
    List<TextView> headerTypeTabs = new ArrayList<TextView>();
    SharedPreferencesHelper prefsHelper;
    ListEmptyView emptyView;

    private String cityId;
    HomeType selectedType;
    boolean needHotRefresh = true;

    CityData cityData;

    /**
     * 网络错误重试按钮
     **/
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A retry reloads from the first page and fetches the types again.
            pageIndex = 1;
            loadShowItems(true);
            loadItemTypes();
        }
    };

    private LocalBroadcastManager broadcastManager;

    private View rootView;

    final void updateEmptyView() {
        try {
            // The empty view is added as a list header, not through setEmptyView, because the
            // banner and tab headers must stay visible. The 1200 px height pushes the footer off
            // screen.
            if (showItems == null || showItems.size() == 0) {
                if (emptyView == null) {
                    //当空时添加列表里面添加空页面
                    emptyView = new ListEmptyView(getHostContext(), getStringRes(R.string.list_show_empty), R.drawable.list_show_empty);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1200);
                    emptyView.setLayoutParams(layoutParams);
                    ((ListView) listView.getRefreshableView()).addHeaderView(emptyView);
                }

            } else {
                if (emptyView != null) {
                    //移除空页面
                    ((ListView) listView.getRefreshableView()).removeHeaderView(emptyView);
                    // Setting the field to null lets the next empty result add a fresh header.
                    emptyView = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 城市切换广播的通知
     **/
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                LogUtil.log("mCityChangeReceiver", "mCityChangeReceiver");
                if (intent != null && intent.getAction().equals("CITY_CHANGE_ACTION")) {

                    //更换城市
                    cityData = AppPreference.getInstance().getCityData();
                    if (cityData != null) {
                        cityText.setText(cityData.getCity_name());
                    }
                    //先清除列表数值让其重载
                    if (showItems != null) {
                        showItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    //清空热门推荐
                    if (hotItems != null)
                        hotItems.clear();

                    pageIndex = 1;
                    needHotRefresh = true;

                    //重新请求赛事
                    loadShowItems(true);

                    // Setting firstLoad to false here makes the next margin adjustment use a fully
                    // opaque title bar.
                    firstLoad = false;

                    loadAdBanner();

                    //重新请求热门推荐
                    loadHotRecommend();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * 刷新消息状态广播的通知
     **/
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMessageDot();
        }
    };


    final void updateMessageDot() {
        try {
            if (messageDotView != null) {
                // The dot shows only when the local database reports a new message.
                boolean newOrder = SqLite_DB_Utile.getInstance(getHostContext()).hasUnreadMessage();

                if (newOrder) {
                    messageDotView.setVisibility(View.VISIBLE);
                } else {
                    messageDotView.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {

        }

    }

    private void reportAdvertisementShown(final Advertisement advertisement) {
        if (advertisement == null) {
            return;
        }
        try {
            LogUtil.print("LoadAdvNumber", "advertisementData:" + advertisement.getAdvertisementUuid());
            ApiManager.getInstance().executeRequest(new BaseDataTask(7002) {
                @Override
                public void onResultResonse(Map data) {

                }

                @Override
                public void putParams() {
                    try {
                        Map reportParam = new HashMap<>();
                        reportParam.put("advertisementUuid", advertisement.getUuid());
                        reportParam.put("materialId", advertisement.getMaterialId());
                        reportParam.put("advertisingId", "79");
                        reportParam.put("url", advertisement.getUrl());
                        // The city is always reported as "-1". Only the city name changes, with
                        // "全国" used when no city id is set.
                        if (cityData != null && !TextUtils.isEmpty(cityData.getCity_id())) {
                            reportParam.put("city", "-1");
                            reportParam.put("cityName", cityData.getCity_name());
                        } else {
                            reportParam.put("city", "-1");
                            reportParam.put("cityName", "全国");
                        }

                        putParam("paramKey1", reportParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void adjustListTopMargin(boolean isFirst) {
        try {
            FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
            int topMaxHeight = titleBarView.getHeight();
            // Before the first layout pass, getHeight() returns 0, so the dimension resource
            // stands in for the bar height.
            if (topMaxHeight == 0) {
                topMaxHeight = (int) getHostResources().getDimension(R.dimen.title_bar_height);
            }

            // isFirst=true puts the list under the title bar with no margin, for the banner
            // overlay. Otherwise the list starts below the bar.
            listParams.topMargin = isFirst ? 0 : topMaxHeight;
            listView.setLayoutParams(listParams);
            // This uses the firstLoad field, not the isFirst argument. firstLoad true gives the
            // faded minAlphaRatio, false gives a fully opaque bar.
            setHeaderAlpha(firstLoad ? minAlphaRatio : 1.0f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setHeaderVisibility(boolean showTop, boolean showHeader) {
        if (showTop) {
            typeContainerTop.setVisibility(View.VISIBLE);
            typeScrollTop.setVisibility(View.VISIBLE);
            typeShadowView.setVisibility(View.VISIBLE);
        } else {
            typeContainerTop.setVisibility(View.GONE);
            typeScrollTop.setVisibility(View.GONE);
            typeShadowView.setVisibility(View.GONE);
        }

        if (showHeader) {
            typeScrollHeader.setVisibility(View.VISIBLE);
            typeContainerHeader.setVisibility(View.VISIBLE);
        } else {
            typeScrollHeader.setVisibility(View.GONE);
            typeContainerHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tab's left icon and text colour from its name and selection state. The checked
     * drawables go with text_three and the default ones with text_two_default.
     */
    final boolean styleTypeTab(TextView tabTextView, String tabName, boolean isSelected) {
        try {
            if (!TextUtils.isEmpty(tabName)) {

                if ("全部".equals(tabName)) {
                    // 未选中且已有下标时显示默认样式，否则显示选中样式
                    if (isSelected || selectedType.getSubscript() == -1) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_all_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);

                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));
                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_all_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("电竞".equals(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_esports_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));
                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_esports_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("足球".equals(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_footoball_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_footoball_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("篮球".equals(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_basketball_checked);


                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));
                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_basketball_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("报名".equals(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_apply_checked);


                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_apply_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("网球".equals(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_tennis_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_tennis_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("综合竞技".contains(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_allarts_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_allarts_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("冰雪".contains(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_iceandsnow_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_iceandsnow_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("马术".contains(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_equestrianism_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_equestrianism_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else if ("棋牌".contains(tabName)) {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_chess_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));

                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_chess_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                } else {
                    if (isSelected) {
                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_default_checked);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_three));
                    } else {

                        Drawable tmpDrawable = getResources().getDrawable(R.drawable.home_default_default);

                        tmpDrawable.setBounds(0, 0, tmpDrawable.getMinimumWidth(), tmpDrawable.getMinimumHeight());
                        tabTextView.setCompoundDrawables(tmpDrawable, null, null, null);
                        tabTextView.setCompoundDrawablePadding(10);
                        tabTextView.setTextColor(getHostResources().getColor(R.color.text_two_default));
                    }
                }
                // True means the tab was styled and can be added. An empty name or an exception
                // returns false, and buildTypeTabs then leaves that type out.
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 拉取赛事信息
     */
    final void loadShowItems(final boolean refresh) {


        try {
            if (loadingView != null && refresh) {
                loadingView.showLoading(false);
            }

            if (refresh) {
                pageIndex = 1;
            }

            ShowItemsRequest requestData = new ShowItemsRequest();
            requestData.page = pageIndex;
            if (cityData != null && !TextUtils.isEmpty(cityData.city_id)) {
                // City id "-1" is sent as an empty id, which asks for items without a city filter.
                if (cityData.city_id.equals("-1")) {
                    requestData.cityId = "";
                } else {
                    requestData.cityId = cityData.city_id;
                }
            }
            if (selectedType != null) {
                requestData.itemTypePid = selectedType.getId();
            }

            MyBaseCallback<ShowItemsResponse> myBaseCallback = new MyBaseCallback<ShowItemsResponse>() {
                @Override
                public void onResponse(Response<ShowItemsResponse> response, Retrofit retrofit) {
                    try {
                        listView.onRefreshComplete();
                        loadingView.hide();

                        // Paging is taken from the server's curpage rather than the local counter.
                        // Page 1 (or lower) replaces the list and later pages append. pageIndex is
                        // then advanced only while pages remain, so a pull-up on the last page
                        // requests that same page again.
                        if (response.body() != null && response.body().isValidate() && response.body().itemResult != null) {
                            ShowItemsResponse.Data itemResultData = response.body().itemResult;
                            totalCount = itemResultData.totalItem;
                            totalPages = itemResultData.totalpage;
                            pageIndex = itemResultData.curpage;
                            // The list is cleared only after a valid response arrives. A failed
                            // refresh therefore keeps the items already shown.
                            if (pageIndex <= 1) {
                                showItems.clear();
                            }
                            showItems.addAll(itemResultData.items);
                            if (pageIndex < totalPages) {
                                pageIndex += 1;
                            }
                            if (selectedType == null) {
                                createAllTypeItem();
                            }
                            //最后一页时在列表末尾加入热门推荐

                            if (cityData != null && !TextUtils.isEmpty(cityData.city_name) && !"全国".equals(cityData.city_name) && itemResultData.curpage == itemResultData.totalpage
                                    && selectedType != null && hotItems != null && hotItems.size() > 0 && needHotRefresh) {
                                List<ShowListItem> addList = new ArrayList<ShowListItem>();
                                for (ShowListItem tmpItem : hotItems) {

                                    // The first-item marker is reset on every hot item before
                                    // filtering, because the same objects are reused across loads
                                    // and an old marker would otherwise stay set.
                                    tmpItem.isHotFirstRecommend = false;
                                    if (tmpItem != null && tmpItem.itemTypePid != null && selectedType != null) {
                                        // A hot item is kept when its itemTypePid matches the
                                        // selected type's id, or when the selected tab is "全部",
                                        // which takes every type.
                                        if (selectedType.getId().equals(tmpItem.itemTypePid) || "全部".equals(selectedType.getName())) {
                                            addList.add(tmpItem);
                                        }
                                    }

                                }
                                if (addList != null && addList.size() > 0) {

                                    // Only the first appended hot item carries
                                    // isHotFirstRecommend, which the adapter can use to place the
                                    // section start.
                                    addList.get(0).isHotFirstRecommend = true;


                                    showItems.addAll(addList);
                                }
                                needHotRefresh = true;
                            } else {
                                if (itemResultData.curpage == itemResultData.totalpage) {
                                    needHotRefresh = false;
                                }
                            }

                            updateEmptyView();
                        }
                    } catch (Exception ex) {

                    } finally {
                        // The finally block refreshes the footer label and the adapter even when
                        // parsing throws, so the pull-to-refresh state and the list stay in step.
                        if (showItems.size() <= 0) {
                        }
                        updateLoadMoreLabel();
                        adapter.notifyDataSetChanged();
                    }


                }

                @Override
                public void onFailure(Throwable t) {
                    loadingView.showError();
                    listView.onRefreshComplete();
                }
            };

            ApiManager.getInstance().executeRequest(new BaseDataTask(1401) {
                @Override
                public void onResultResonse(Map data) {

                }
            });

            ApiManager.getAPIService().getShowItems(requestData.toMap(), requestData.getSign()).enqueue(myBaseCallback);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void resizeMatchPointIcon() {
        try {
            int top = 30;
            // The icon is 20% of the screen width on each side, plus 30 dp of padding. On a 1080
            // px screen at density 3 that is 216 + 90 = 306 px.
            int width = DeviceUtil.getScreenWidth(getHostContext()) * 2 / 10;
            int height = width;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width + DeviceUtil.dip2px(getHostContext(), top), height + DeviceUtil.dip2px(getHostContext(), top));
            matchPointIcon.setLayoutParams(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /***
     * 拉取顶部广告位
     ***/
    private void loadTopBanner() {

        try {
            // The top advertising slot always asks for the nationwide entry, whatever city is
            // chosen. Only the first advertisement is used, and only if it has a URL.
            WYADBannerRequest requestData = new WYADBannerRequest("202", "-1", "全国");


            ApiManager.getAPIService().getAdBanner(requestData.toMap(), requestData.getSign()).enqueue(new MyBaseCallback<WYADBannerResponse>() {
                @Override
                public void onResponse(Response<WYADBannerResponse> response, Retrofit retrofit) {
                    try {
                        // The view is hidden first, so any response without a usable advertisement
                        // leaves it hidden.
                        topAdView.setVisibility(View.GONE);
                        if (response.body() != null && response.body().advertising != null && response.body().advertising.advertisements != null) {

                            List<Advertisement> advert = response.body().advertising.getAdvertisements();
                            if (advert != null && advert.size() > 0) {
                                Advertisement data = advert.get(0);
                                if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                                    // The advertisement is stored as the view's tag, and onClick
                                    // reads it back to open its URL.
                                    topAdView.setTag(data);
                                    topAdView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    topAdView.setVisibility(View.GONE);

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void buildTypeTabs() {

        try {

            //首先删除所有的标签
            if (typeContainerHeader != null) {
                typeContainerHeader.removeAllViews();
            }
            if (typeContainerTop != null) {
                typeContainerTop.removeAllViews();
            }

            // removeAll on the list itself empties it while keeping the same list instance.
            if (headerTypeTabs != null)
                headerTypeTabs.removeAll(headerTypeTabs);

            if (topTypeTabs != null)
                topTypeTabs.removeAll(topTypeTabs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (itemTypes != null && itemTypes.size() > 0) {
            typeContainerHeader.setVisibility(View.VISIBLE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            try {
                if (selectedType == null) {
                    createAllTypeItem();
                }

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        try {
                            HomeType tmpType = (HomeType) v.getTag();

                            // The old selection is unstyled in both strips before the new one is
                            // styled. Both lists are indexed by subscript, which assumes every
                            // type produced a tab in both strips at the same position.
                            styleTypeTab(headerTypeTabs.get(selectedType.getSubscript()), selectedType.getName(), false);

                            styleTypeTab(topTypeTabs.get(selectedType.getSubscript()), selectedType.getName(), false);

                            styleTypeTab(headerTypeTabs.get(tmpType.getSubscript()), tmpType.getName(), true);

                            styleTypeTab(topTypeTabs.get(tmpType.getSubscript()), tmpType.getName(), true);

                            // Picking a tab reloads from page 1 and sets needHotRefresh again, so
                            // the last page of the new type can take matching hot items.
                            selectedType = tmpType;
                            needHotRefresh = true;
                            loadShowItems(true);

                            Map<String, String> parms = new HashMap<String, String>();
                            parms.put("name", selectedType.getName());
                            StatisticsEventUtils.onEvent(getContext(), "ticket_type", selectedType.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                for (int i = 0; i < itemTypes.size(); i++) {

                    TextView textView = new TextView(getHostContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    textView.setText(itemTypes.get(i).getName());
                    boolean isSelected = false;
                    isSelected = itemTypes.get(i).getName().equals(selectedType.getName());


                    if (styleTypeTab(textView, itemTypes.get(i).getName(), isSelected)) {
                        textView.setLayoutParams(lp);
                        textView.setTextSize(DisplayUtils.px2sp((float) (getHostResources().getDimension(com.android.myapi.R.dimen.base_text_small_size)), displaymetrics.scaledDensity));
                        HomeType tmpHomeType = itemTypes.get(i);
                        // The subscript records each type's tab position. Click handling uses it
                        // as the index into both tab lists.
                        tmpHomeType.setSubscript(i);
                        textView.setTag(tmpHomeType);
                        //假如是最后一个加一点padding
                        if (i == (itemTypes.size() - 1)) {
                            textView.setPadding(70, 0, 70, 0);
                        } else {
                            textView.setPadding(70, 0, 0, 0);
                        }
                        textView.setOnClickListener(clickListener);
                        typeContainerHeader.addView(textView);
                        headerTypeTabs.add(textView);
                    }
                }


                for (int i = 0; i < itemTypes.size(); i++) {
                    TextView textView = new TextView(getContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    textView.setText(itemTypes.get(i).getName());
                    boolean isSelected = false;
                    isSelected = itemTypes.get(i).getName().equals(selectedType.getName());

                    if (styleTypeTab(textView, itemTypes.get(i).getName(), isSelected)) {
                        textView.setLayoutParams(lp);
                        textView.setTextSize(DisplayUtils.px2sp((float) (getHostResources().getDimension(com.android.myapi.R.dimen.base_text_small_size)), displaymetrics.scaledDensity));
                        HomeType tmpHomeType = itemTypes.get(i);
                        tmpHomeType.setSubscript(i);
                        textView.setTag(tmpHomeType);
                        //假如是最后一个加一点padding
                        if (i == (itemTypes.size() - 1)) {
                            textView.setPadding(70, 0, 70, 0);
                        } else {
                            textView.setPadding(70, 0, 0, 0);
                        }
                        textView.setOnClickListener(clickListener);
                        typeContainerTop.addView(textView);
                        topTypeTabs.add(textView);
                    }
                }

                // A subscript of -1 is moved to 0 once the tabs exist, so the first tab, "全部",
                // acts as the current index.
                if (selectedType.getSubscript() == -1) {
                    selectedType.setSubscript(0);
                }
            } catch (Exception ex) {

            }
        } else {
            //当没有的时候不加标签

            typeScrollTop.setVisibility(View.GONE);
            ((ListView) listView.getRefreshableView()).removeHeaderView(typeHeaderView);
            typeContainerHeader.setVisibility(View.GONE);
        }

    }

    /**
     * 拉取热门推荐
     *
     */
    final void loadHotRecommend() {

        try {
            //城市为全国或为空时不加载
            if (cityData != null) {
                if (!"全国".equals(cityData.getCity_name())) {
                    if (!TextUtils.isEmpty(cityData.getCity_name())) {
                        ApiManager.getInstance().executeRequest(new BaseDataTask(1206) {
                            @Override
                            public void onResultResonse(Map data) {
                                try {
                                    if (dealFail(data, getHostContext(), false)) {

                                        Map responseData = (Map) data.get("data");


                                        if (responseData != null) {

                                            Map itemResult = (Map) responseData.get("itemResult");

                                            if (itemResult != null) {
                                                Object items = itemResult.get("items");
                                                // hotItems is created lazily and otherwise cleared,
                                                // so each response fully replaces the previous
                                                // recommendations.
                                                if (hotItems == null) {
                                                    hotItems = new ArrayList<ShowListItem>();
                                                } else if (hotItems != null && hotItems.size() > 0) {
                                                    hotItems.clear();
                                                }


                                                if (items instanceof List) {
                                                    List itemList = (List) items;
                                                    for (Object object : itemList) {
                                                        Map itemMap = (Map) object;
                                                        ShowListItem itemData = JsonParser.fromJson(JsonParser.toJson(itemMap), ShowListItem.class);

                                                        if (itemData != null) {
                                                            hotItems.add(itemData);
                                                        }

                                                    }
                                                }

                                            }
                                        }
                                        //标记为热门推荐
                                        if (hotItems != null && hotItems.size() > 0) {
                                            // Every fetched item is flagged isHotRecommend. Item
                                            // clicks use that flag to send the extra "hot_item"
                                            // event.
                                            for (int i = 0; i < hotItems.size(); i++) {
                                                hotItems.get(i).isHotRecommend = true;
                                            }
                                        }


                                        // This branch covers a hot list that arrives after the
                                        // last page has already been shown, when needHotRefresh is
                                        // false. It appends the matching hot items once and sets
                                        // the flag back to true, so the next last-page load does
                                        // not add them again.
                                        if (hotItems != null && hotItems.size() > 0 && !needHotRefresh) {
                                            needHotRefresh = true;
                                            List<ShowListItem> addList = new ArrayList<ShowListItem>();
                                            for (ShowListItem tmpItem : hotItems) {

                                                tmpItem.isHotFirstRecommend = false;
                                                if (tmpItem != null && tmpItem.itemTypePid != null && selectedType != null) {
                                                    if (selectedType.getId().equals(tmpItem.itemTypePid) || "全部".equals(selectedType.getName())) {
                                                        addList.add(tmpItem);
                                                    }
                                                }

                                            }
                                            if (addList != null && addList.size() > 0) {

                                                addList.get(0).isHotFirstRecommend = true;
                                                showItems.addAll(addList);
                                            }
                                            updateLoadMoreLabel();
                                            adapter.notifyDataSetChanged();
                                            updateEmptyView();
                                        }
                                    }
                                } catch (Exception ex) {

                                }

                            }

                            @Override
                            public void putParams() {
                                super.putParams();
                                try {
                                    Map reportParam = new HashMap();
                                    if (cityData != null) {
                                        reportParam.put("cityName", cityData.getCity_name());
                                        putParam("paramKey1", reportParam);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 拉取顶部列表查看标签
     **/
    @SuppressWarnings("unchecked")
    final void loadItemTypes() {

        try {
            ApiManager.getInstance().executeRequest(new BaseDataTask(1205) {
                @Override
                public void onResultResonse(Map data) {
                    try {

                        if (data != null) {
                            if (itemTypes != null) {
                                itemTypes.clear();
                            }
                            typeContainerTop.setVisibility(View.VISIBLE);


                            if (dealFail(data, getHostContext(), false)) {


                                Map responseData = (Map) data.get("data");


                                if (responseData != null) {

                                    ArrayList<Map> itemMaps = (ArrayList<Map>) responseData.get("itemTypes");

                                    if (itemMaps != null) {


                                        for (Object object : itemMaps) {

                                            try {
                                                HomeType homeType = JsonParser.fromJson(JsonParser.toJson((Map) object), HomeType.class);
                                                itemTypes.add(homeType);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                        }
                                    }

                                }
                            }

                            // "全部" with an empty id is always put first, even when parsing fails
                            // or no types come back. Its empty id goes to the item request as "no
                            // type filter".
                            HomeType header = new HomeType();
                            header.setName("全部");
                            header.setId("");

                            itemTypes.add(0, header);
                        } else {
                            // On a null result the local "全部" entry is added only if the list is
                            // empty, so types already loaded are kept.
                            if (itemTypes != null && itemTypes.size() == 0) {
                                HomeType header = new HomeType();
                                header.setName("全部");
                                header.setId("");

                                itemTypes.add(0, header);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // buildTypeTabs runs after every response, including one whose parsing threw,
                    // so the strips always match itemTypes.
                    buildTypeTabs();
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    // A failed type request hides both tab strips.
                    setHeaderVisibility(false, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示当前fragment
     */
    @Override
    public void onShow() {
        try {
            super.onShow();
            updateMessageDot();
        } catch (Exception e) {
        }


    }

    public void setHeaderAlpha(float alpha) {

        try {

            // An alpha of exactly 0.0f is a sentinel, not a transparency. It switches the mask to
            // the view_0 colour at a fixed 0.2 alpha. Every other value is applied directly with
            // the view_1 colour.
            if (alpha == 0.0f) {
                maskView.setAlpha(0.2f);
                maskView.setBackgroundColor(getHostResources().getColor(R.color.view_0));

            } else {
                maskView.setAlpha(alpha);
                maskView.setBackgroundColor(getHostResources().getColor(R.color.view_1));
            }
            Log.d("alpha", "" + alpha);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void initData() {
        try {
            // The city is read from preferences once here. Later changes arrive through the
            // city-change broadcast.
            if (AppPreference.getInstance().getCityData() != null) {
                //获取当前定位城市
                try {
                    cityData = AppPreference.getInstance().getCityData();
                    cityId = cityData.getCity_id();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            prefsHelper = SharedPreferencesHelper.getInstance(getHostContext());
            broadcastManager = LocalBroadcastManager.getInstance(getHostContext());
            // Both receivers are registered on the local broadcast manager, so only broadcasts
            // from within the app reach them.
            broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("CITY_CHANGE_ACTION"));
            broadcastManager.registerReceiver(messageReceiver, new IntentFilter("MESSAGE_ACTION"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void loadContent() {

        try {
            pageIndex = 1;
            if (cityData != null) {
                cityText.setText(cityData.getCity_name());
            } else {

                cityText.setText(getHostResources().getText(R.string.home_default_city_name));


                // The fallback city text overwrites the resource text set just above and defaults
                // to "全国".
                String defaultCity = getStringOrDefault(R.string.home_default_city_name, "全国");
                cityText.setText(defaultCity);
            }

            loadMatchPointIcon();
            needHotRefresh = true;
            loadShowItems(true);
            loadAdBanner();

            loadItemTypes();

            loadMatchPointConfig();

            loadHotRecommend();

            loadTopBanner();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void findRootViews() {
        try {
            messageDotView = rootView.findViewById(R.id.done_refresh_message_dot);
            messageButton = rootView.findViewById(R.id.done_message_btn_layout);
            topAdView = rootView.findViewById(R.id.top_show_score);
            bannerHeaderView = LayoutInflater.from(getHostContext()).inflate(R.layout.headerbanner_view, null);
            typeHeaderView = LayoutInflater.from(getHostContext()).inflate(R.layout.header_view, null);
            footerView = LayoutInflater.from(getHostContext()).inflate(R.layout.listfooterview, null);
            refreshMessageDot = LayoutInflater.from(getHostContext()).inflate(R.layout.refresh_header_message_view, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.list_show_recommend);
            typeScrollTop = (HorizontalScrollView) rootView.findViewById(R.id.type_scroll_top);
            typeScrollHeader = (HorizontalScrollView) typeHeaderView.findViewById(R.id.type_scroll_header);
            typeShadowView = rootView.findViewById(R.id.type_shadow_view);
            // The top shadow starts hidden until a scroll shows the top tab strip.
            typeShadowView.setVisibility(View.GONE);
            typeContainerTop = (LinearLayout) rootView.findViewById(R.id.type_container_top);
            loadingView = new NetLoadingView(rootView, R.id.done_net_loading);
            // The loading view starts hidden. loadShowItems shows it only for full refreshes.
            loadingView.hide();
            loadingView.setOnRetryListener(retryListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // findHeaderViews must run before setupList, because setupList uses the views it finds.
        findHeaderViews();
        setupList();
        updateMessageDot();
    }

    protected void findHeaderViews() {

        try {
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.done_search_layout);
            titleBarView = rootView.findViewById(R.id.title_layout);
            maskView = rootView.findViewById(R.id.alpha_header_view);
            setHeaderAlpha(0.0f);


            cityText = (TextView) rootView.findViewById(R.id.done_search_city);
            messageIcon = (ImageView) rootView.findViewById(R.id.done_message_button);
            actionButton = (Button) refreshMessageDot.findViewById(R.id.msg_refresh_button);
            bannerIndicator = (NetworkImageIndicatorView) bannerHeaderView.findViewById(R.id.main_banner);
            ((ListView) listView.getRefreshableView()).addHeaderView(bannerHeaderView);
            ((ListView) listView.getRefreshableView()).addHeaderView(footerView);
            ((ListView) listView.getRefreshableView()).addHeaderView(typeHeaderView);
            noBannerView = footerView.findViewById(R.id.nobanner_view);
            matchPointIcon = (ImageView) rootView.findViewById(R.id.match_point_icon);

            resizeMatchPointIcon();
            matchPointIcon.setOnClickListener(this);
            matchPointIcon.setVisibility(View.VISIBLE);


            typeContainerHeader = (LinearLayout) typeHeaderView.findViewById(R.id.type_container_header);
            typeContainerHeader.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void setupList() {
        try {
            adapter = new ShowRecommendAdapter(getHostContext());
            adapter.setItems(showItems);
            // Mode BOTH turns on both pull-down refresh and pull-up paging.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setAdapter(adapter);

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    try {
                        pageIndex = 1;

                        // Item types are reloaded when no list exists or when it holds only the
                        // local "全部" entry, meaning the earlier request gave nothing.
                        if (itemTypes == null || (itemTypes != null && itemTypes.size() <= 1)) {
                            loadItemTypes();
                        }

                        if (MethodUtils.isEmpty(hotItems)) {
                            loadHotRecommend();
                        }

                        needHotRefresh = true;

                        // A pull-down passes refresh=false, so the full-screen loading view stays
                        // hidden while the list's own indicator is showing. pageIndex is reset
                        // just above instead.
                        loadShowItems(false);

                        // The banner is requested again only if none was received. firstLoad is
                        // set back to true so the next margin adjustment uses the faded header
                        // alpha.
                        if (MethodUtils.isEmpty(advertisements)) {
                            firstLoad = true;
                            loadAdBanner();
                        }

                        //下拉刷新需要刷新小图标
                        loadMatchPointConfig();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    try {
                        // Paging stops once the item count reaches totalCount. The refresh
                        // indicator is then closed after 100 ms, because completing it inside the
                        // callback itself would not reset the pull state. Before the first
                        // response totalCount is -1, so the count check is always false and a load
                        // is made.
                        if (showItems.size() >= totalCount) {
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.onRefreshComplete();
                                }
                            }, 100);
                        } else {
                            loadShowItems(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            updateRefreshLabel();

            // firstLoad is set before adjustListTopMargin, so the first layout starts with the
            // faded title bar.
            firstLoad = true;
            adjustListTopMargin(true);
            searchBar = new SearchBarController(rootView.findViewById(R.id.done_search_bar));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void bindListeners() {
        try {
            actionButton.setOnClickListener(this);
            cityText.setOnClickListener(this);
            messageIcon.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
            messageButton.setOnClickListener(this);
            topAdView.setOnClickListener(this);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int lastFirstVisibleItem = 0;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    try {
                        // 标题栏透明度随头部滚动变化
                        LogUtil.log("mListView", "firstVisibleItem:" + String.valueOf(firstVisibleItem) + "visibleItemCount" + visibleItemCount);
                        // The header-driven styling applies only while a list header view is still
                        // the first visible row. Once real items reach the top, the else branch
                        // forces the opaque title bar and shows the top tab strip.
                        if (isVisible() && firstVisibleItem < ((ListView) listView.getRefreshableView()).getHeaderViewsCount()) {
                            if (bannerHeaderView != null) {
                                int bannerTop = Math.abs(bannerHeaderView.getTop());
                                int barHeight = titleBarView.getHeight();
                                int bannerHeight = bannerHeaderView.getHeight();
                                if (bannerHeight == 0) {
                                    bannerHeight = bannerTop;
                                }
                                // The title-bar mask alpha is the fraction of the banner scrolled
                                // off the top. With a 400 px banner and a top of -120, alpha is
                                // 120 / 400 = 0.3. If the banner height reads 0, it is replaced by
                                // the scrolled distance, so alpha becomes 1.0 and the division by
                                // zero is avoided.
                                float alpha = (bannerTop + 0.0f) / bannerHeight;
                                // The fading branch runs only while more of the banner stays
                                // visible than the title bar is tall. Once less than a bar height
                                // of banner remains, the bar goes fully opaque and the top tab
                                // strip takes over from the header one.
                                if (bannerHeight - bannerTop > barHeight) {
                                    if (alpha < minAlphaRatio) {
                                        alpha = minAlphaRatio;
                                    }
                                    if (alpha > 0.9f) {
                                        alpha = 1.0f;
                                    }
                                    // Values up to 0.31 go through setHeaderAlpha(0.0f) rather
                                    // than their own value. That path gives the mask a fixed 0.2
                                    // alpha with the view_0 colour, so a nearly unscrolled banner
                                    // shows that look. Clamping to minAlphaRatio (0.3) above means
                                    // every value at the low end lands here.
                                    if (alpha <= 0.31f) {
                                        setHeaderAlpha(0.0f);
                                    } else {
                                        setHeaderAlpha(alpha);
                                    }
                                    // The two tab strips are kept at the same horizontal offset
                                    // before switching which one is visible. Otherwise the tabs
                                    // would seem to jump sideways when the list scrolls past the
                                    // banner.
                                    if (typeHeaderView != null && typeScrollTop.getVisibility() == View.VISIBLE) {
                                        typeScrollX = typeScrollTop.getScrollX();
                                        typeScrollHeader.scrollTo(typeScrollX, 0);
                                        setHeaderVisibility(false, true);
                                    }
                                } else {
                                    setHeaderAlpha(1.0f);
                                    alpha = 1.0f;

                                    if (typeHeaderView != null) {
                                    /*
                                      没有广告时隐藏列表头部的标签栏
                                     */
                                        if (advertisements != null && advertisements.size() == 0) {
                                            // Without advertisements the in-list tab strip stays
                                            // hidden, and the top one is used instead.
                                            typeContainerHeader.setVisibility(View.GONE);
                                        }
                                        // The scroll offset is copied before the top strip is
                                        // shown, so both strips stay aligned.
                                        if (itemTypes != null && itemTypes.size() > 0 && typeScrollTop.getVisibility() == View.GONE) {
                                            typeScrollX = typeScrollHeader.getScrollX();
                                            typeScrollTop.scrollTo(typeScrollX, 0);
                                            setHeaderVisibility(true, true);
                                        }
                                    }
                                }
                                LogUtil.log("alpha", String.valueOf(alpha));
                                // A fully opaque bar switches the search box to its dark-text
                                // style. Any lower alpha keeps the light style shown over the
                                // banner.
                                if (alpha == 1.0f) {
                                    searchBar.setStyle(getStringRes(R.string.search_fighter), R.color.text_two, R.drawable.shape_search_pk_layout);
                                    searchBar.setSearchIcon(R.drawable.search_icon);
                                } else {
                                    searchBar.setStyle(getStringRes(R.string.search_fighter), R.color.text_three, R.drawable.shape_search_btn_layout);
                                    searchBar.setSearchIcon(R.drawable.search_icon_circle);
                                }
                            }

                        } else {
                            setHeaderAlpha(1.0f);
                            searchBar.setStyle(getStringRes(R.string.search_fighter), R.color.text_two, R.drawable.shape_search_pk_layout);
                            searchBar.setSearchIcon(R.drawable.search_icon);
                            if (typeHeaderView != null) {
                                if (advertisements != null && advertisements.size() == 0) {
                                    typeContainerHeader.setVisibility(View.GONE);
                                }
                                if (itemTypes != null && itemTypes.size() > 0 && typeScrollTop.getVisibility() == View.GONE) {
                                    typeScrollX = typeScrollHeader.getScrollX();
                                    typeScrollTop.scrollTo(typeScrollX, 0);
                                    setHeaderVisibility(true, true);
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                    // The floating match-point icon is driven by its tag. "true" or null means
                    // shown and "false" means hidden. Any other tag value is never animated in
                    // either direction.
                    try {
                        // 第一个可见的Item的下标变大表示ListView在往下滚动
                        if (lastFirstVisibleItem < firstVisibleItem) {
                            // 悬浮按钮当前可见时进行隐藏
                            boolean isHide = "true".equals(matchPointIcon.getTag());
                            if (isHide || matchPointIcon.getTag() == null) {

                                // 设置动画，向下移出自身高度
                                TranslateAnimation animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 1f);

                                animation.setDuration(300);
                                // setFillAfter keeps the slid-out position until onAnimationEnd
                                // sets GONE. Without it the icon would flash back in place for one
                                // frame.
                                animation.setFillAfter(true);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // 当动画结束后隐藏
                                        matchPointIcon.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                // Any running show animation is cleared first, so a quick reversal
                                // of direction does not leave two translations stacked.
                                matchPointIcon.clearAnimation();
                                matchPointIcon.setVisibility(View.VISIBLE);
                                matchPointIcon.setTag("false"); // 表示已经隐藏
                                matchPointIcon.startAnimation(animation);
                            }
                            // 遇到向上滚动的情况
                        } else if (lastFirstVisibleItem > firstVisibleItem) {

                            // 悬浮按钮当前是隐藏的，则进行显示的操作
                            if ("false".equals(matchPointIcon.getTag())) {
                                // 设置动画，让控件移回原位置
                                TranslateAnimation animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 1f,
                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                // Showing the icon takes 500 ms, slower than the 300 ms hide.
                                animation.setDuration(500);
                                // 开始动画
                                matchPointIcon.startAnimation(animation);
                                matchPointIcon.setTag("true"); // 表示已经可见
                                matchPointIcon.setVisibility(View.VISIBLE);
                            }

                        }
                        // The previous first-visible index is kept per listener instance so that
                        // the next onScroll can tell the scroll direction.
                        lastFirstVisibleItem = firstVisibleItem;
                    } catch (Exception ex) {

                    }

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    try {
                        // The item comes from the wrapped adapter, so the list header rows are
                        // accounted for in the position.
                        ShowListItem listItem = (ShowListItem) ((ListView) listView.getRefreshableView()).getAdapter().getItem(position);
                        if (listItem != null) {
                            try {
                                TCAgent.onEvent(getHostContext(), "ticket_item", listItem.itemTitleCN, ShowReportHelper.toJsonParams(listItem));
                            } catch (Exception ex) {

                            }
                            // More-to-find rows and title rows never open the detail screen.
                            if (!listItem.isMoreToFind && !listItem.isTitle) {
                                if (listItem.isRecommend) {
                                    TCAgent.onEvent(getHostContext(), ShowReportHelper.LabelId.showHomeClickRecommendItem, listItem.itemTitleCN);
                                } else {
                                    TCAgent.onEvent(getHostContext(), ShowReportHelper.LabelId.showHomeClickItem, listItem.onlineId);
                                }

                                Map<String, String> parms = new HashMap<String, String>();
                                if (listItem.voteType == 1) {
                                    StatisticsEventUtils.onEvent(getHostContext(), "ticket_item_seat");
                                    // Seat-type items report "选区" when isSelectSeat is 1 and "选座"
                                    // otherwise.
                                    String seatName = listItem.isSelectSeat == 1 ? "选区" : "选座";
                                    parms.put("typeName", seatName);
                                    StatisticsEventUtils.onEvent(getHostContext(), "ticket_item", seatName, parms);
                                } else {
                                    StatisticsEventUtils.onEvent(getHostContext(), "ticket_item_noseat");
                                    parms.put("typeName", "无选座");
                                    StatisticsEventUtils.onEvent(getHostContext(), "ticket_item", "无选座", parms);
                                }
                                if (listItem.isHotRecommend) {

                                    Map<String, String> additionInfo = new HashMap<String, String>();
                                    String event = listItem.itemTitleCN;
                                    additionInfo.put("itemTitleCN", listItem.itemTitleCN);
                                    if (!TextUtils.isEmpty(listItem.itemTypeName)) {
                                        event += listItem.itemTypeName;
                                        additionInfo.put("itemTypeName", listItem.itemTypeName);
                                    }
                                    StatisticsEventUtils.onEvent(getHostContext(), "hot_item", event, additionInfo);

                                }


                                Intent detailIntent = new Intent(getHostContext(), ShowDetailActivity.class);
                                detailIntent.putExtra("show_detail_item_online_id", listItem.onlineId);
                                AnimaUtils.startActivity(getHostContext(), detailIntent);
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 从缓存里面加载icon
     */
    public void loadMatchPointIcon() {

        try {
            if (matchPointIcon != null && prefsHelper != null) {
                //获取缓存的配置
                String content = prefsHelper.getString("matchPointKey", "");
                //把json转化成bean并拿到参数
                MatchPointBean matchPointBean = JsonParser.fromJson(content, MatchPointBean.class);
                if (matchPointBean != null && !TextUtils.isEmpty(matchPointBean.getIconUrl())) {
                    if (!TextUtils.isEmpty(matchPointBean.getIconUrl())) {

                        // The icon is evicted from both the memory and the disk cache before
                        // display, so a new image at the same URL replaces the cached one.
                        MemoryCacheUtils.removeFromCache(matchPointBean.getIconUrl(), ImageLoader.getInstance().getMemoryCache());
                        DiskCacheUtils.removeFromCache(matchPointBean.getIconUrl(), ImageLoader.getInstance().getDiskCache());
                        ImageUtils.displayImage(matchPointBean.getIconUrl(), matchPointIcon, null, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    try {
                                        matchPointIcon.setImageBitmap(loadedImage);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {


                            }
                        });

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateBannerState() {
        try {
            // The banner counts as present only when the indicator is on screen and there are
            // advertisements. In both cases both tab strips are made visible.
            if (bannerIndicator != null && bannerIndicator.isShown() && !MethodUtils.isEmpty(advertisements)) {
                bannerIndicator.setVisibility(View.VISIBLE);
                noBannerView.setVisibility(View.GONE);
                setHeaderVisibility(true, true);
                LogUtil.print("myDebug", "true");
            } else {
                noBannerView.setVisibility(View.VISIBLE);
                bannerIndicator.setVisibility(View.GONE);
                setHeaderVisibility(true, true);
                LogUtil.print("myDebug", "false");
            }
            LogUtil.print("myDebug", "advs:" + advertisements.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateRefreshLabel() {

        try {
            ILoadingLayout refreshLabelLayout = listView.getLoadingLayoutProxy(true, false);
            // A missing or unparsable timestamp is read as 0, which gives day 1.
            Long lastFirstRunTime = MethodUtils.parseLong((String) prefsHelper.getString("PREFERENCES_LIST_TOP_TITLE", "0"), Long.valueOf(0));
            long timeLongValue = System.currentTimeMillis() - lastFirstRunTime;
            // The day counter is the number of whole days since the stored timestamp, plus one.
            // Stored 36 hours ago gives 36 / 24 + 1 = 2. A missing or zero value shows day 1.
            long offsetValue = lastFirstRunTime > 0 ? (timeLongValue / (24 * 60 * 60 * 1000) + 1) : 1;


            Calendar now = Calendar.getInstance();
            int timeValue = now.get(Calendar.HOUR_OF_DAY);

            String helloWord;
            // Hours 0 to 11 get the morning greeting, and all later hours the afternoon one.
            if (timeValue < 12)
                helloWord = getHostResources().getString(R.string.good_moring);
            else
                helloWord = getHostResources().getString(R.string.good_afternoon);

            String appNameString = getStringOrDefault(com.android.myapi.R.string.app_name, "乐票");
            String label = "这是" + appNameString + "陪伴你的第" + offsetValue + "天," + helloWord;

            refreshLabelLayout.setLastUpdatedLabel(label);
            refreshLabelLayout.setRefreshingLabel(label);
            // pullLabelLayout is assigned here, before updateLoadMoreLabel uses it.
            // updateLoadMoreLabel dereferences it without a null check, so this method must run
            // first.
            pullLabelLayout = listView.getLoadingLayoutProxy(false, true);

            updateLoadMoreLabel();

        } catch (Exception e) {

        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            Intent intent;
            switch (v.getId()) {
                case R.id.done_message_btn_layout:

                    MessageListActivity.start(getActivity());
                    TCAgent.onEvent(getHostContext(), "message");

                    // Opening the message list also logs a "message" event.
                    break;

                case R.id.done_search_city:
                    CityListActivity.start(getActivity(), true);
                    TCAgent.onEvent(getActivity(), "app_lbs");
                    break;
                case R.id.done_search_layout:
                    Intent searchIntent = new Intent(getActivity(), ShowSearchActivity.class);
                    startActivity(searchIntent);
                    TCAgent.onEvent(getActivity(), "app_search");
                    break;
                case R.id.match_point_icon: {
                    intent = new Intent(getActivity(), ShowMatchPointActivity.class);
                    intent.putExtra("fromType", 2);
                    startActivity(intent);
                    TCAgent.onEvent(getActivity(), ShowReportHelper.LabelId.ticketMatchpoint);
                    break;
                }
                case R.id.top_show_score:
                    Object obj = topAdView.getTag();

                    // Only an Advertisement tag is acted on, so a tap before the ad has loaded
                    // does nothing.
                    if (obj instanceof Advertisement) {
                        Advertisement advData = (Advertisement) obj;
                        new EventUrlHandler(getHostContext()).handleBanner(advData);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // findRootViews has to run before initData and initViews, because the header lookups read
        // views inflated there.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        try {
            findRootViews();

            initData();
            initViews();
            bindListeners();
            loadContent();

        } catch (Exception ext) {
            ext.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
            broadcastManager.unregisterReceiver(messageReceiver);
        }
        // Releases the view bindings when the view is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessageDot();
        LogUtil.print("ShowHomeFragment", "ShowHomeFragment:onResume");

    }

    /**
     * 更新上拉加载的提示文字
     **/
    public void updateLoadMoreLabel() {

        // The "all shown" label is used once every item is loaded, or when the server reports zero
        // items. totalCount of -1, meaning no response yet, falls through to the "load more"
        // label.
        if ((totalCount > 0 && showItems.size() != 0 && showItems.size() >= totalCount) || totalCount == 0) {
            String label = getStringOrDefault(R.string.pull_to_all, "已显示全部赛事");
            pullLabelLayout.setLoadingDrawable(null);
            pullLabelLayout.setRefreshingLabel(label);
            pullLabelLayout.setLastUpdatedLabel(label);

        } else {
            pullLabelLayout.setLoadingDrawable(null);
            pullLabelLayout.setRefreshingLabel(getStringOrDefault(R.string.refreshing, "正在加载"));
            pullLabelLayout.setLastUpdatedLabel(getStringOrDefault(R.string.pull_to_load, "加载更多"));

        }

    }


    /**
     * 拉取下轮播图
     **/
    public void loadAdBanner() {

        try {
            boolean cidNull = true;
            Map requestBody = null;
            // The city name is sent only when both the id and the name are non-empty. Otherwise
            // the request falls back to "全国".
            if (cityData != null && !TextUtils.isEmpty(cityData.getCity_id()) && !TextUtils.isEmpty(cityData.getCity_name())) {
                cidNull = false;
                WYADBannerRequest requestData = new WYADBannerRequest("79", "-1", cityData.getCity_name());
                requestBody = requestData.toMap();
            }

            if (cidNull) {
                //赋予一个默认的
                WYADBannerRequest requestData = new WYADBannerRequest("79", "-1", "全国");
                requestBody = requestData.toMap();
            }
            ApiManager.getAPIService().getAdBanner(requestBody, WYSignConstructor.getDefaultSigner().getSignByMap(requestBody)).enqueue(new MyBaseCallback<WYADBannerResponse>() {
                @Override
                public void onResponse(Response<WYADBannerResponse> response, Retrofit retrofit) {
                    LogUtil.print("myDebug", "onResponse");
                    if (response.body() != null && response.body().advertising != null && response.body().advertising.advertisements != null) {

                        // The previous advertisements are cleared only when the response carries
                        // an advertisement list. A failed or empty body keeps the old banner data.
                        advertisements.clear();
                        List<Advertisement> advert = response.body().advertising.getAdvertisements();
                        if (advert != null && advert.size() > 0) {
                            advertisements.addAll(advert);
                            // With advertisements present the list starts flush at the top under
                            // the transparent bar, and only the in-list tab strip is shown.
                            adjustListTopMargin(true);
                            typeContainerHeader.setVisibility(View.VISIBLE);
                            setHeaderVisibility(false, true);
                        } else {
                            updateBannerState();
                        }
                        showBanner();
                    } else {
                        updateBannerState();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtil.print("myDebug", "onFailure");
                    updateBannerState();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showBanner() {
        try {
            if (advertisements.size() <= 0) {
                bannerIndicator.setVisibility(View.GONE);

                updateBannerState();
            } else {

                // The banner is laid out at half the screen width in height, a 2:1 aspect. A 1080
                // px wide screen gives a 540 px banner.
                int bannerbitmapHeight = (int) (MemoryCacheManager.getInstance().getScreenWidth() / 2);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerbitmapHeight);
                bannerIndicator.setLayoutParams(params);
                bannerIndicator.setVisibility(View.VISIBLE);
                updateBannerState();

                // 每天最多上报一次轮播图展示
                long adSendTime = AppPreference.getInstance().getAdSendTime();
                long currentTime = System.currentTimeMillis();
                // The banner display event is sent at most once per 86 400 000 ms (24 hours),
                // measured from the stored send time rather than from the calendar day.
                if ((currentTime - adSendTime) > 86400000L) {
                    AppPreference.getInstance().setAdSendTime(currentTime);
                    TCAgent.onEvent(getContext(), "SHOW_ADBANNER");
                }

                ArrayList<String> image_url = new ArrayList<String>(advertisements.size());
                for (Advertisement advertisementData : advertisements) {
                    image_url.add(advertisementData.getImgUrl());
                }
                bannerIndicator.setupImages(image_url, null, R.drawable.default_add_pic);
                bannerIndicator.show();
                bannerIndicator.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        try {
                            // The tapped advertisement is kept in a field because putParams runs
                            // later inside the report task and reads it from there.
                            selectedAdvertisement = advertisements.get(position);

                            new EventUrlHandler(getContext()).handleBanner(selectedAdvertisement);

                            if (selectedAdvertisement != null) {
                                Map<String, String> parms = new HashMap<String, String>();
                                parms.put("json", JsonParser.toJson(selectedAdvertisement));
                                TCAgent.onEvent(getContext(), "ticket_banner", selectedAdvertisement.getTitle(), parms);
                            }
                        } catch (Exception ex) {

                        }

                        try {
                            ApiManager.getInstance().executeRequest(new BaseDataTask(7001) {
                                @Override
                                public void onResultResonse(Map data) {

                                }

                                @Override
                                public void putParams() {
                                    try {
                                        Map reportParam = new HashMap<>();
                                        reportParam.put("advertisementUuid", selectedAdvertisement.getId());
                                        reportParam.put("materialId", selectedAdvertisement.getMaterialId());
                                        reportParam.put("advertisingId", "79");
                                        reportParam.put("url", selectedAdvertisement.getUrl());
                                        if (cityData != null && !TextUtils.isEmpty(cityData.getCity_id())) {
                                            reportParam.put("city", "-1");
                                            reportParam.put("cityName", cityData.getCity_name());
                                        } else {
                                            reportParam.put("city", "-1");
                                            reportParam.put("cityName", "全国");
                                        }

                                        putParam("paramKey1", reportParam);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                bannerIndicator.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {

                    @Override
                    public void onPageScroll(int state, float offset, int offsetPixels) {

                    }

                    @Override
                    public void onItemChange(int currentPosition, int previousPosition) {
                        try {
                            // Each advertisement's display report is sent once per fragment
                            // instance, on page change, with shownAdUuids deciding what is already
                            // reported.
                            if (!shownAdUuids.contains(advertisements.get(currentPosition).getAdvertisementUuid())) {
                                reportAdvertisementShown(advertisements.get(currentPosition));
                                shownAdUuids.add(advertisements.get(currentPosition).getUuid());
                            }
                        } catch (Exception ex) {

                        }

                    }
                });
                // Auto-play starts only with two or more images, so a single banner stays still.
                if (advertisements.size() >= 2) {
                    bannerIndicator.startAutoPlay();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 拉取小图标
     */
    public void loadMatchPointConfig() {


        try {

            if (getHostContext() != null) {
                if (prefsHelper == null) {
                    prefsHelper = SharedPreferencesHelper.getInstance(getHostContext());
                }
                ApiManager.getInstance().executeRequest(new BaseDataTask(1101) {


                    @Override
                    public void onResultResonse(Map data) {
                        try {
                            if (dealNewFail(data, getHostContext(), false)) {
                                // The raw "result" is cached as JSON under "matchPointKey", which
                                // loadMatchPointIcon parses as a MatchPointBean.
                                String resultString = JsonParser.toJson(data.get("result"));
                                if (resultString != null) {
                                    prefsHelper.putString("matchPointKey", resultString);
                                }

                                loadMatchPointIcon();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void putParams() {
                        // This request sends only the default signature, computed over no
                        // parameters.
                        putParam("paramKey1", WYSignConstructor.getDefaultSigner().getSignByMap(null));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the selection to the "全部" pseudo-type. Its subscript -1 marks that no tab has been
     * built for it yet.
     */
    public void createAllTypeItem() {
        selectedType = new HomeType();
        selectedType.setId("");
        selectedType.setName("全部");
        selectedType.setSubscript(-1);
    }
}
