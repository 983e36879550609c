package com.elrevan.ticket.show.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.elrevan.ticket.R;
import com.elrevan.ticket.show.activity.ShowChooseSeatActivity;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowSectionInfo;
import com.elrevan.ticket.view.NetLoadingView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The "change area" overlay of the seat map: the screening's area page in a web view over the
 * seat map. Choosing an area on the page hands the listener the intent of the seat screen for that
 * area and closes the overlay.
 */
public class ShowChangeSeactionController {

	public interface OnChooseSectionListener {
		void onChooseSection(Intent data);
	}

	private final Activity activity;
	private final ViewStub stub;
	private final NetLoadingView loadingView;
	private View root;
	private WebView webView;
	private OnChooseSectionListener listener;
	private ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
	private ShowSectionInfo sectionInfo;
	private String[] priceIds;

	public ShowChangeSeactionController(Activity activity, ViewStub stub, NetLoadingView loadingView) {
		this.activity = activity;
		this.stub = stub;
		this.loadingView = loadingView;
	}

	public void setOnChooseSectionListener(OnChooseSectionListener listener) {
		this.listener = listener;
	}

	/**
	 * The item and screening whose areas are offered; priceIds (may be null) limits the seats of
	 * the chosen area to those prices.
	 */
	public void setData(ShowItemDetailInfo.ItemDetalInfoItem itemInfo, ShowSectionInfo sectionInfo, String[] priceIds) {
		this.itemInfo = itemInfo;
		this.sectionInfo = sectionInfo;
		this.priceIds = priceIds;
	}

	/**
	 * Shows the overlay with the area page; the mode is 1 for the seat map.
	 */
	public void show(int mode) {
		// The stub inflates only once; later calls reuse root and the web view.
		if (root == null) {
			root = stub.inflate();
			webView = (WebView) root.findViewById(R.id.change_section_webview);
			MyWebView.setupWebView(webView);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true keeps the web view on the area page. A link without areaId
					// does nothing.
					chooseSection(Uri.parse(url));
					return true;
				}
			});
			root.findViewById(R.id.change_section_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		root.setVisibility(View.VISIBLE);
		// Without a screening, the overlay shows whatever the web view last loaded.
		if (sectionInfo != null) {
			webView.loadUrl(sectionInfo.getH5SeatAllUrl());
		}
	}

	private void chooseSection(Uri uri) {
		String areaId = uri.getQueryParameter("areaId");
		// Without an areaId or a listener, nothing happens and the overlay stays open.
		if (TextUtils.isEmpty(areaId) || listener == null) {
			return;
		}
		Intent intent = new Intent(activity, ShowChooseSeatActivity.class);
		intent.putExtra("show_choose_seat_section_id", areaId);
		// Values from setData take precedence over the link's onlineId and showId.
		intent.putExtra("show_detail_item_online_id", itemInfo != null ? itemInfo.onlineId : uri.getQueryParameter("onlineId"));
		intent.putExtra("show_detail_item_show_id", sectionInfo != null ? sectionInfo.show_id : uri.getQueryParameter("showId"));
		intent.putExtra("show_choose_seat_section_info", itemInfo);
		intent.putExtra("show_choose_seat_screening_info", sectionInfo);
		// Null when setData was given no price ids.
		intent.putExtra("ACTIVITY_DATA_STRINGS", priceIds);
		// Closes the overlay before the listener gets the seat screen's intent.
		dismiss();
		listener.onChooseSection(intent);
	}

	public boolean isShowing() {
		return root != null && root.getVisibility() == View.VISIBLE;
	}

	public void dismiss() {
		if (root != null) {
			root.setVisibility(View.GONE);
		}
		// Also hides the loading view, so no spinner is left over the seat map.
		if (loadingView != null) {
			loadingView.hide();
		}
	}
}
