package com.elrevan.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.elrevan.ticket.hooker.EventCenter;
import com.elrevan.ticket.view.NetLoadingView;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.utils.JsonParser;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Base of the show screens: onCreate hands the saved state to initContentView, where a screen sets
 * its layout; initPage runs the screen's steps in order. Every screen gets loadingView over its
 * content.
 */
public class MainBaseActivity extends BaseActivity implements View.OnClickListener {
	public NetLoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate. initPage is not called here, so a screen calls it itself
		// once its layout is set.
		initContentView(savedInstanceState);
	}

	protected void initContentView(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layout) {
		super.setContentView(layout);
		// Built after super.setContentView, so it sits over the new content. Every call replaces
		// the previous loadingView.
		loadingView = new NetLoadingView(this, android.R.id.content);
		loadingView.setOnRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This goes through onRetry, so a screen can change what a retry does.
				onRetry();
			}
		});
	}

	/**
	 * The screen's steps: the intent's extras, its data, its views, their listeners, then the
	 * first load.
	 */
	protected void initPage() {
		// Extras come first so initData can use them, views come before their listeners, and the
		// first load runs last, once the views exist.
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
					// Closed only when the screen did not handle the back itself.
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
		// A back key is consumed only when the screen handled it. Every other case goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	private static final String KEY_DELIVERY_ADDRESS = "DefaultDeliveryAddress";

	/**
	 * The delivery address chosen last (setDeliveryAddress), or null before any.
	 */
	public ShowDeliveryAddressInfo getDefaultDeliveryAddress() {
		// An empty stored value means no address, and setDeliveryAddress(null) stores "", so that
		// reads back as null.
		String json = preferencesHelper.getString(KEY_DELIVERY_ADDRESS, "");
		return TextUtils.isEmpty(json) ? null : JsonParser.fromJson(json, ShowDeliveryAddressInfo.class);
	}

	public void setDeliveryAddress(ShowDeliveryAddressInfo address) {
		preferencesHelper.putString(KEY_DELIVERY_ADDRESS, address == null ? "" : JsonParser.toJson(address));
	}

	/**
	 * The device's first IPv4 address that is not the loopback, or "" without a network.
	 */
	public String getIpAddress() {
		try {
			// The first non-loopback IPv4 address in enumeration order wins, and IPv6 is skipped.
			// Any error, including having no interfaces, ends in "".
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The pull-down labels of a pull-to-refresh list.
	 */
	protected void initPullToRefreshList(PullToRefreshBase<?> listView) {
		// (true, false) takes only the header, the end that is pulled down.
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
		// A null layout is ignored.
		if (layout == null) {
			return;
		}
		// For example, with noMore set all three labels read noMoreRes. Without it, pull and
		// release read pullRes and refreshing reads loadingRes.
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
