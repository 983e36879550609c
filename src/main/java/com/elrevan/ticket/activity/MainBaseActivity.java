package com.elrevan.ticket.activity;

import android.os.Bundle;
import android.view.View;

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
}
