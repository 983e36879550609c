package com.elrevan.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.elrevan.ticket.hooker.EventCenter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrevan.ticket.view.NetLoadingView;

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
	 * The title shown in the layout's title bar (the window title when it has none).
	 */
	protected void setTitleText(String title) {
		if (titleBar != null) {
			titleBar.setCenterText(title);
		} else {
			setTitle(title);
		}
	}

	protected void setBackIcon(int resId) {
		if (titleBar != null) {
			titleBar.setLeftIcon(resId);
		}
	}

	/**
	 * Events this screen listens for (EventCenter ids).
	 */
	protected final EventCenter eventCenter = new EventCenter();

	/**
	 * Wires the title bar's back button to the screen's back handling.
	 */
	public void initTitleBar() {
		if (titleBar != null) {
			titleBar.setButtonListener(2, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!handleBackPressed()) {
						finish();
					}
				}
			});
		}
	}

	/**
	 * Back, from the key or the title bar: a screen returns true when it took care of it; false
	 * closes the screen.
	 */
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * The pull-down texts of a pull-to-refresh list.
	 */
	protected void initPullToRefreshList(PullToRefreshListView listView) {
		ILoadingLayout top = listView.getLoadingLayoutProxy(true, false);
		top.setPullLabel("下拉刷新");
		top.setReleaseLabel("松开刷新");
		top.setRefreshingLabel("正在加载...");
	}

	/**
	 * The texts of a list's load-more footer: all noMoreStr when there is no more, else pullStr
	 * while pulling and loadingStr while loading.
	 */
	protected void setLoadingLayoutLabels(ILoadingLayout layout, boolean noMore, int noMoreStr, int loadingStr, int pullStr) {
		if (layout == null) {
			return;
		}
		if (noMore) {
			layout.setPullLabel(getString(noMoreStr));
			layout.setReleaseLabel(getString(noMoreStr));
			layout.setRefreshingLabel(getString(noMoreStr));
		} else {
			layout.setPullLabel(getString(pullStr));
			layout.setReleaseLabel(getString(pullStr));
			layout.setRefreshingLabel(getString(loadingStr));
		}
	}
}
