/*
 * Runs a keyword search for shows and sends the results to one of two places. Typing in the search
 * bar calls onSearchChanged, which runs search(true) to fill the search pop window with the first
 * page of results. The search button, both pull-to-refresh gestures and the text passed in the
 * intent run search(false), which pages results into items, the list that recommendAdapter shows.
 * Both paths read the keyword from editSearchContent, send a ShowItemsRequest through ApiManager
 * and update totalCount, page and the search button colour in the callback. initViews must run
 * before any search, because the callback uses loadingView, searchPopWindow and the adapter that
 * it creates.
 */
package com.elrevan.ticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.DbUtils;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DeviceUtil;
import com.utils.MethodUtils;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.city.SearchBarController;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.ShowItemsRequest;
import com.elrevan.ticket.net.request.ShowItemsResponse;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.adapter.ShowRecommendAdapter;
import com.elrevan.ticket.show.model.ShowListItem;
import com.elrevan.ticket.show.view.ListEmptyView;
import com.elrevan.ticket.show.view.ShowSearchPopWindow;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.elrevan.ticket.view.NetLoadingView;
import com.elrevan.ticket.view.WYPullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ShowSearchSecondAcitivity extends ShowBaseActivity implements View.OnClickListener, SearchBarController.SearchChangeListener {
	/**
	 * Set to this in onCreate; the item click handler uses it for reporting and for starting
	 * activities.
	 */
	Context context;

	@InjectView(R.id.editSearchContent)
	EditText editSearchContent;
	@InjectView(R.id.rl_back)
	ImageView rlBack;
	@InjectView(R.id.search_btn)
	TextView searchBtn;
	@InjectView(R.id.rl_search)
	RelativeLayout rlSearch;
	@InjectView(R.id.second_rel)
	RelativeLayout secondRel;

	private ILoadingLayout loadingLayout;
	@InjectView(R.id.mListView)
	WYPullToRefreshListView mListView;
	private SearchBarController searchBarController;

	ListEmptyView emptyView;

	/**
	 * Stays -1 until a valid response stores the server's totalItem. While it is -1 a pull-up
	 * never requests, because items.size() >= -1 holds for any list.
	 */
	int totalCount = -1;
	/**
	 * Next list page to request. Pull-down and the search button reset it to 1; each list response
	 * sets it from curpage and then adds one while it is below totalpage.
	 */
	int page = 1;
	/**
	 * Handed to recommendAdapter; a list response on page 1 clears it, and every list response
	 * appends to it.
	 */
	List<ShowListItem> items = new ArrayList<>();
	ShowRecommendAdapter recommendAdapter;
	ShowSearchPopWindow searchPopWindow;
	DbUtils historyDb;

	NetLoadingView loadingView;

	/**
	 * Passes url through BaseActivity.addQueryParam twice, with wsappVer set to the app's version
	 * name and wsappType set to wesaiandroid; a null or empty url comes back unchanged.
	 */
	public static String addCommonParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			String tempUrl = BaseActivity.addQueryParam(url, "wsappVer", DeviceUtil.getVersionName(QQMovieTicketApp.getInstance()));
			tempUrl = BaseActivity.addQueryParam(tempUrl, "wsappType", "wesaiandroid");
			return tempUrl;
		}
		return url;
	}


	/**
	 * 设置ListView
	 */
	private void setupListView() {
		recommendAdapter = new ShowRecommendAdapter(this);
		recommendAdapter.setItems(items);
		emptyView = new ListEmptyView(this, getString(R.string.show_search_empty), R.drawable.show_search_empty_icon);
		mListView.setEmptyView(emptyView);
		mListView.setAdapter(recommendAdapter);
		// An item with an empty detailUrl opens ShowDetailActivity with its onlineId, unless it is
		// a title row or a more-to-find row, which open nothing. An item with a detailUrl gets
		// hideTitle=true and the common parameters added, is stored back on the item, and opens in
		// CommonWebViewActivity.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				ShowListItem item = (ShowListItem) adapterView.getItemAtPosition(position);
				try {
					TCAgent.onEvent(context, "ticket_item", item.itemTitleCN, ShowReportHelper.toJsonParams(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (item != null && TextUtils.isEmpty(item.detailUrl)) {
					if (!item.isMoreToFind && !item.isTitle) {
						if (item.isRecommend)
							TCAgent.onEvent(context, ShowReportHelper.LabelId.showHomeClickRecommendItem, item.itemTitleCN);
						else
							TCAgent.onEvent(context, ShowReportHelper.LabelId.showHomeClickItem, item.onlineId);
						if (item.voteType == 1) { // 有选座
							TCAgent.onEvent(context, "ticket_item_seat");
						} else // 没选座
							TCAgent.onEvent(context, "ticket_item_noseat");
						Intent intent = new Intent(context, ShowDetailActivity.class);
						intent.putExtra("show_detail_item_online_id", item.onlineId);
						AnimaUtils.startActivity(context, intent);
					}
				} else if (item != null && !TextUtils.isEmpty(item.detailUrl)) {
					item.detailUrl = MethodUtils.appendParam(item.detailUrl, "hideTitle=true");
					item.detailUrl = addCommonParams(item.detailUrl);
					CommonWebViewActivity.start(context, item.detailUrl);
				}
			}
		});
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
				// Starting again from page 1 makes the response clear the old list before adding
				// results.
				page = 1;
				search(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
				// Example: with totalCount 25 and 25 items loaded, nothing is requested and the
				// refresh indicator is closed after a 100 ms delay.
				if (items.size() >= totalCount) {
					mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
						}
					}, 100);
				} else search(false);
			}
		});

		setupPullToRefresh();
	}

	@Override
	public void initViews() {
		try {
			searchPopWindow = new ShowSearchPopWindow(this);
			searchBarController = new SearchBarController(findViewById(R.id.second_cancel));
			searchBarController.setEditable(true);
			searchBarController.init();
			searchBarController.setStyle(getResources().getString(R.string.elrevan_all_nothing), R.color.gray_qu11, R.color.search_bar_bg);
			rlBack.setOnClickListener(this);
			searchBtn.setOnClickListener(this);
			historyDb = DbUtils.create(this, "HistoryDB.db");
			setupListView();

			// Attached to R.id.root and hidden until a search shows it.
			loadingView = new NetLoadingView(this, R.id.root);
			loadingView.hide();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造下拉刷新
	 */
	public void setupPullToRefresh() {
		try {
			initPullToRefreshList(mListView);
			// The (false, true) proxy covers only the pull-up end, whose labels
			// updateLoadingLayout switches.
			loadingLayout = mListView.getLoadingLayoutProxy(false, true);
			updateLoadingLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Does nothing when the trimmed keyword is empty. When noDisplay is true it clears the pop
	 * window and requests page 1 without reading or changing page or items. When it is false it
	 * requests the current page for the list.
	 */
	public void search(final boolean noDisplay) {
		final String keyword = editSearchContent.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			final ShowItemsRequest request = new ShowItemsRequest();
			if (noDisplay) {
				searchPopWindow.clearItems();
				request.page = 1;
			} else {
				request.page = page;
			}
			request.keyword = keyword;
			loadingView.showLoading(false);
			// onFailure only closes the refresh indicator and hides the loading view; list,
			// counters and labels stay as they were.
			ApiManager.getAPIService().getShowItems(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<ShowItemsResponse>() {
				@Override
				public void onFailure(Throwable t) {
					try {
						mListView.onRefreshComplete();
						loadingView.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponse(Response<ShowItemsResponse> response, Retrofit retrofit) {
					try {
						loadingView.hide();
						mListView.onRefreshComplete();
						// An invalid body or a missing itemResult leaves list and counters
						// untouched. The finally block still refreshes the labels and the adapter.
						if (response.body() != null && response.body().isValidate()) {
							if (response.body().itemResult == null) return;
							totalCount = response.body().itemResult.totalItem;
							int totalpage = response.body().itemResult.totalpage;
							// page is the list page counter, so only a list request on page 1
							// clears the list.
							if (!noDisplay && page == 1) items.clear();
							if (noDisplay) {
								final List<ShowListItem> _items = new ArrayList<ShowListItem>();
								_items.addAll(response.body().itemResult.items);
								searchPopWindow.setItems(_items);
							} else {
								// Example: curpage 2 and totalpage 5 leave page at 3 for the next
								// pull-up; curpage 5 of 5 leaves it at 5.
								page = response.body().itemResult.curpage;
								items.addAll(response.body().itemResult.items);
							}
							if (!noDisplay) {
								if (page < totalpage)
									page++;
							}
							// The button colour follows the list only while the pop window is
							// hidden: org_color when the list has items, gray_bd when it is empty.
							if (items != null && items.size() > 0 && !searchPopWindow.isShowing()) {
								searchBtn.setTextColor(getResources().getColor(R.color.org_color));
							} else if (items != null && items.size() == 0 && !searchPopWindow.isShowing()) {
								searchBtn.setTextColor(getResources().getColor(R.color.gray_bd));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs on every onResponse path, including the early return for a missing
						// itemResult.
						updateLoadingLayout();
						recommendAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * 更新加载布局
	 */
	public void updateLoadingLayout() {
		// Example: totalCount 25 with 25 items gives true, so the no-more label shows. A
		// totalCount of -1 or an empty list gives false.
		boolean isNoMoreData = totalCount > 0
				&& items.size() != 0 && items.size() >= totalCount;
		setLoadingLayoutLabels(loadingLayout, isNoMoreData,
				R.string.pull_up_no_more, R.string.pull_up_loading,
				R.string.pull_up_to_load);
	}

	/**
	 * search(true) runs first with the edit box text. An empty query dismisses the pop window and
	 * closes the activity. A non-empty query shows the pop window if it is hidden, sets the button
	 * to org_color and reports the query to TCAgent.
	 */
	@Override
	public void onSearchChanged(String query) {
		try {
			search(true);
			if (query == null || query.equals("")) {
				if (searchPopWindow.isShowing()) {
					searchPopWindow.dismiss();
				}
				finish();
			} else {
				if (searchPopWindow != null && !searchPopWindow.isShowing()) {
					// On API level 24 the pop window is placed with showAtLocation at the screen y
					// just below secondRel, that is its top on screen plus its height; other
					// levels anchor it with showAsDropDown.
					if (Build.VERSION.SDK_INT == 24) {
						int[] location = new int[2];
						secondRel.getLocationOnScreen(location);
						searchPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + secondRel.getHeight());
						searchPopWindow.update();
					} else {
						searchPopWindow.showAsDropDown(secondRel);
						searchPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
					searchBtn.setTextColor(getResources().getColor(R.color.org_color));
				}
			}
			if (!TextUtils.isEmpty(query)) {
				Map<String, String> params = new HashMap<>();
				params.put("app_search_content", query);
				TCAgent.onEvent(this, "app_search_content", query, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.search_btn:
				try {
					if (searchPopWindow.isShowing())
						searchPopWindow.dismiss();
					// Reset before searching so the response replaces the old results; the trimmed
					// text is then saved through SqLite_DB_Utile.saveHistory.
					page = 1;
					search(false);
					SqLite_DB_Utile sqLite_db_utile = SqLite_DB_Utile.getInstance(this);
					sqLite_db_utile.saveHistory(editSearchContent.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_show_search_second);
			ButterKnife.inject(this);
			context = this;
			// initData uses the search bar that initViews sets up, so the views come first.
			initViews();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			// Detached while paused so text changes during that time trigger no searches; onResume
			// attaches it again.
			searchBarController.setSearchChangeListener((SearchBarController.SearchChangeListener) null);
			if (searchPopWindow != null)
				searchPopWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		searchBarController.setSearchChangeListener(this);
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
			// Hides the soft keyboard once the activity is no longer visible.
			searchBarController.hideKeyboard(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void initData() {
		try {
			Bundle bundle = getIntent().getExtras();
			// Throws when the intent has no extras; the catch then leaves the list empty (onResume
			// attaches the listener).
			String searchText = bundle.getString("searchEdiText");
			// setText runs before this activity is set as the search change listener; the list is
			// loaded by the search(false) below.
			editSearchContent.setText(searchText);
			searchBarController.setSearchChangeListener(this);
			search(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
