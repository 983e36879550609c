/*
 * Loads one show's detail by onlineId with a default signature, fills the title, time, venue,
 * address and price views, and stores the detail for the later purchase screens. The buy button
 * stays disabled until the load succeeds and remains disabled for pre-arranged items. Clicks are
 * ignored until detail is set. After that, the venue row passes the whole detail to the venue
 * screen and the buy button chooses the next screen by the item's voteType.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.view.NetLoadingView;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A show's detail, loaded by its onlineId ("show_detail_item_online_id"). Buying leads to the
 * screenings of items sold from a seat map and to the screening and price choice of the others;
 * pre-arranged items cannot be bought yet. The venue row opens the venue screen.
 */
public class ShowDetailActivity extends MainBaseActivity {

	/**
	 * The item's sale status (ItemInfo.itemStatus).
	 */
	public enum ItemStatus {
		/**
		 * The index values are compared with ItemInfo.itemStatus. Only PreArrange changes the
		 * button; any other status, including ones not listed here, leaves buying open.
		 */
		OnSale(1), PreArrange(2);

		public final int index;

		ItemStatus(int index) {
			this.index = index;
		}
	}

	/**
	 * Gives baseDeal a type whose data field receives the parsed detail.
	 */
	static class ItemDetailResponse extends BaseShowResponse {
		ShowItemDetailInfo data;
	}

	private String onlineId;
	private ShowItemDetailInfo detail;
	private TextView titleView;
	private TextView timeView;
	private TextView venueView;
	private TextView addressView;
	private TextView priceView;
	private TextView buyButton;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_detail);
		initPage();
	}

	@Override
	protected void initIntentData() {
		onlineId = getIntent().getStringExtra("show_detail_item_online_id");
	}

	@Override
	protected void initViews() {
		setTitleText("演出详情");
		titleView = (TextView) findViewById(R.id.show_detail_title);
		timeView = (TextView) findViewById(R.id.show_detail_time);
		venueView = (TextView) findViewById(R.id.show_detail_venue);
		addressView = (TextView) findViewById(R.id.show_detail_address);
		priceView = (TextView) findViewById(R.id.show_detail_price);
		buyButton = (TextView) findViewById(R.id.show_detail_buy);
		// Disabled before the data arrives, so a tap cannot act on a missing detail; showDetail
		// enables it.
		buyButton.setEnabled(false);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.show_detail_venue_layout).setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		loadingView.showLoading(false);
		ApiManager.getAPIService().getItemDeatilInfo(onlineId, WYSignConstructor.getDefaultSigner().getSign(null))
				.enqueue(new MyBaseCallback<Object>() {
					@Override
					public void onResponse(Response<Object> response, Retrofit retrofit) {
						ItemDetailResponse result = baseDeal(ShowDetailActivity.this, response.body(), ItemDetailResponse.class, true);
						// A response without ItemInfo is treated like a server error, since
						// showDetail and onClick read it without checks.
						if (result == null || result.data == null || result.data.ItemInfo == null) {
							loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
							return;
						}
						loadingView.hide();
						showDetail(result.data);
					}

					@Override
					public void onFailure(Throwable t) {
						loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
					}
				});
	}

	private void showDetail(ShowItemDetailInfo info) {
		detail = info;
		// The screens after this one look the detail up by onlineId.
		saveItemDetail(info);
		ShowItemDetailInfo.ItemDetalInfoItem item = info.ItemInfo;
		titleView.setText(item.itemTitleCN);
		timeView.setText(item.itemShowTime);
		venueView.setText(item.venueName);
		addressView.setText(item.venueAddress);
		priceView.setText(item.priceinfo);
		// Example: itemStatus 2 gives "暂未开售" and a disabled button, while itemStatus 1 gives
		// "立即购买" and an enabled one.
		boolean preArrange = item.itemStatus == ItemStatus.PreArrange.index;
		buyButton.setText(preArrange ? "暂未开售" : "立即购买");
		buyButton.setEnabled(!preArrange);
	}

	@Override
	public void onClick(View v) {
		if (detail == null) {
			return;
		}
		ShowItemDetailInfo.ItemDetalInfoItem item = detail.ItemInfo;
		if (v.getId() == R.id.show_detail_venue_layout) {
			Intent intent = new Intent(this, VenueInfoActivity.class);
			intent.putExtra("ACTIVITY_DATA_OBJECT", detail);
			startActivity(intent);
		} else if (v.getId() == R.id.show_detail_buy) {
			Intent intent;
			// voteType 1 passes only the onlineId, as the section screen loads its own screenings
			// and looks the stored detail up by that id. Any other value sends the name, the id,
			// the per-order buy limit and the full detail.
			if (item.voteType == 1) {
				intent = new Intent(this, ShowChooseSectionActivity.class);
				intent.putExtra("ACTIVITY_DATA_ONLINE", item.onlineId);
			} else {
				intent = new Intent(this, ShowUnSelectedSeatActivity.class);
				intent.putExtra("NAME", item.itemTitleCN);
				intent.putExtra("ONLINEID", item.onlineId);
				intent.putExtra("LIMITNUM", item.orderBuyNum);
				intent.putExtra("ACTIVITY_DATA_OBJECT", detail);
			}
			startActivity(intent);
		}
	}
}
