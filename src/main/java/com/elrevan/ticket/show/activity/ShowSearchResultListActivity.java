/*
 * Searches shows by the title passed in the intent and lists the results, opening a show's detail
 * page when one is tapped. onCreate injects views and then calls initPage from ShowBaseActivity.
 * The overrides build the search bar, loading view, adapter and listeners. loadData attaches the
 * adapter to the items list and starts onRetry, whose reply refills items and notifies the
 * adapter.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.city.SearchBarController;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.ShowItemsRequest;
import com.elrevan.ticket.net.request.ShowItemsResponse;
import com.elrevan.ticket.show.adapter.ShowSearchListAdapter;
import com.elrevan.ticket.show.model.ShowListItem;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ShowSearchResultListActivity extends ShowBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * One list for the activity's whole life, handed to the adapter in loadData. Replies clear and
	 * refill it rather than replace it.
	 */
	private List<ShowListItem> 	items;
	SearchBarController		searchBarController;
	private NetLoadingView			loadingView;
	private ShowSearchListAdapter	adapter;
	private RelativeLayout			rootView;

	/**
	 * The search keyword, read from the intent in loadData.
	 */
	String listTitle;

	@InjectView(R.bool.lvSearchResult)
	ListView						lvSearchResult;

	@Override
	protected void initViews() {
		rootView = (RelativeLayout) findViewById(R.id.vRootView);
		searchBarController = new SearchBarController(findViewById(R.id.vSearchBar));
		loadingView = new NetLoadingView(this, R.id.vLoadingView);
		// The hint's colour and the box's background; the ids written here were of another
		// build's table, whose type byte is style in this one.
		searchBarController.setStyle(getResources().getString(R.string.show_preferential), R.color.gray_qu11, R.color.search_bar_bg);
	}

	@Override
	protected void initData() {
		items = new ArrayList<ShowListItem>();
		adapter = new ShowSearchListAdapter(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			// A tap on the root view closes the screen.
			case R.id.vRootView:
				finish();
				break;		
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_search_record);
		ButterKnife.inject(this);
		initPage();
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		Intent intent = new Intent(this, ShowDetailActivity.class);
		// position indexes the adapter's current results, and only the show's online id is passed
		// on to the detail screen.
		intent.putExtra("show_detail_item_online_id", adapter.getListItem(position).onlineId);
		AnimaUtils.startActivity(this, intent);
	}

	@Override
	protected void initListeners() {
		lvSearchResult.setOnItemClickListener(this);
		rootView.setOnClickListener(this);
		loadingView.setOnRetryListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onRetry();
			}
		});
	}

	@Override
	protected void loadData() {
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		listTitle = getIntent().getStringExtra("show_search_item_list_title");
		lvSearchResult.setAdapter(adapter);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		onRetry();
	}

	/**
	 * Lists the shows found for the title the screen was opened with.
	 */
	@Override
	protected final void onRetry() {
		ShowItemsRequest request = new ShowItemsRequest();
		request.keyword = listTitle;
		// Shows the loading state before the call. A reply with no body, an invalid body or no
		// items shows a server error. A network failure shows the plain error. In both cases the
		// retry listener from initListeners runs this search again.
		loadingView.showLoading(false);
		ApiManager.getAPIService().getShowItems(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<ShowItemsResponse>() {
			@Override
			public void onResponse(Response<ShowItemsResponse> response, Retrofit retrofit) {
				if (response.body() != null && response.body().isValidate() && response.body().itemResult != null
						&& response.body().itemResult.items != null) {
					// Old results are cleared only on success, so a failed retry leaves the
					// earlier list in place.
					items.clear();
					items.addAll(response.body().itemResult.items);
					adapter.notifyDataSetChanged();
					loadingView.hide();
				} else {
					loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				loadingView.showError();
			}
		});
	}
}
