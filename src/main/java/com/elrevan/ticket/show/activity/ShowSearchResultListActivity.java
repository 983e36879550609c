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
import com.elrevan.ticket.show.adapter.ShowSearchListAdapter;
import com.elrevan.ticket.show.model.ShowListItem;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result list. Tapping the root view closes it, and tapping a row opens that show's detail
 * page.
 */
public class ShowSearchResultListActivity extends ShowBaseActivity implements
		AdapterView.OnItemClickListener {

	private List<ShowListItem> 	items;
	SearchBarController		searchBarController;
	private NetLoadingView			loadingView;
	private ShowSearchListAdapter	adapter;
	private RelativeLayout			rootView;

	String listTitle;

	@InjectView(R.id.lvSearchResult)
	ListView						lvSearchResult;

	@Override
	protected void findViews() {
		rootView = (RelativeLayout) findViewById(R.id.vRootView);
		searchBarController = new SearchBarController(findViewById(R.id.vSearchBar));
		loadingView = new NetLoadingView(this, R.id.vLoadingView);
		// The two numeric ids are resource ids that setTitle takes as they stand.
		searchBarController.setTitle(getResources().getString(R.string.show_preferential), 2131362098, 2131361907);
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
		setupPage();
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		Intent intent = new Intent(this, ShowDetailActivity.class);
		// The row's onlineId is handed to the detail page under the "show_detail_item_online_id"
		// key.
		intent.putExtra("show_detail_item_online_id", adapter.getShowItem(position).onlineId);
		AnimaUtils.startActivityWithAnim(this, intent);
	}

	@Override
	protected void bindListeners() {
		lvSearchResult.setOnItemClickListener(this);
		rootView.setOnClickListener(this);
		loadingView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onRetry();
			}
		});
	}

	@Override
	protected void setupAdapter() {
		// Keeps the soft keyboard hidden when the page opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		listTitle = getIntent().getStringExtra("show_search_item_list_title");
		lvSearchResult.setAdapter(adapter);
		// The adapter is bound to the list that items refers to, so the list starts out empty.
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		onRetry();
	}

	final void onRetry() {
	}
}
