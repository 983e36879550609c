package com.elrevan.ticket.activity;

import android.os.Bundle;
import android.view.View;

import com.elrevan.ticket.view.NetLoadingView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Base of the show screens: onCreate hands the saved state to initContentView, where a screen sets
 * its layout; initPage runs the screen's steps in order. Every screen gets loadingView over its
 * content.
 */
public class MainBaseActivity extends BaseActivity implements View.OnClickListener {
	protected NetLoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView(savedInstanceState);
	}

	protected void initContentView(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layout) {
		super.setContentView(layout);
		loadingView = new NetLoadingView(this, android.R.id.content);
	}

	/**
	 * The screen's steps: the intent's extras, its data, its views, their listeners, then the
	 * first load.
	 */
	protected void initPage() {
		initIntentData();
		initData();
		initViews();
		initListeners();
		loadData();
	}

	protected void initIntentData() {
	}

	protected void initData() {
	}

	protected void initViews() {
	}

	protected void initListeners() {
	}

	protected void loadData() {
	}

	/**
	 * Runs when the user retries after an error; loads again by default.
	 */
	protected void onRetry() {
		loadData();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The pull-down labels of a pull-to-refresh list.
	 */
	protected void initPullToRefreshList(PullToRefreshBase<?> listView) {
		ILoadingLayout header = listView.getLoadingLayoutProxy(true, false);
		header.setPullLabel("下拉刷新");
		header.setReleaseLabel("松开刷新");
		header.setRefreshingLabel("正在刷新...");
	}

	/**
	 * The labels of a list's pull-up footer: noMoreRes in every state once all is loaded, else
	 * pullRes while pulling and loadingRes while loading.
	 */
	protected void setLoadingLayoutLabels(ILoadingLayout layout, boolean noMore, int noMoreRes, int loadingRes, int pullRes) {
		if (noMore) {
			layout.setPullLabel(getString(noMoreRes));
			layout.setReleaseLabel(getString(noMoreRes));
			layout.setRefreshingLabel(getString(noMoreRes));
		} else {
			layout.setPullLabel(getString(pullRes));
			layout.setReleaseLabel(getString(pullRes));
			layout.setRefreshingLabel(getString(loadingRes));
		}
	}
}
