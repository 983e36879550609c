/*
 * Shows one order as plain text blocks: title and status; order number with show, venue, ticket
 * count and amount; the seats with the pickup password; and the delivery method with its address.
 * An order passed in the intent is shown at once without a request. Otherwise the order is fetched
 * by number with a default signature and kept in order. Pressing back can also open the order
 * list, depending on the intent flag.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.OrderDetailResponse;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.elrevan.ticket.show.model.ShowOrderInfo;
import com.elrevan.ticket.show.model.ShowTicketInfo;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.view.NetLoadingView;
import com.utils.MethodUtils;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * An order's detail: the order passed as "DATA" (with the list row's voteType as "LISTDATA"), or
 * loaded by its number "orderno". After the pay-success page ("is_show_orderlist"), back goes on
 * to the order list.
 */
public class ShowOrderDetailActivity extends MainBaseActivity {
	private String orderNo;
	private ShowOrderInfo order;
	private boolean showOrderList;
	private TextView titleView;
	private TextView statusView;
	private TextView infoView;
	private TextView ticketsView;
	private TextView deliveryView;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_order_detail);
		initTitleBar();
		initPage();
	}

	@Override
	protected void initIntentData() {
		order = (ShowOrderInfo) getIntent().getSerializableExtra("DATA");
		// An order object takes precedence; the "orderno" extra is read only when no order was
		// passed.
		orderNo = order != null ? order.orderNo : getIntent().getStringExtra("orderno");
		showOrderList = getIntent().getBooleanExtra("is_show_orderlist", false);
	}

	@Override
	protected void initViews() {
		setTitleText("订单详情");
		titleView = (TextView) findViewById(R.id.order_detail_title);
		statusView = (TextView) findViewById(R.id.order_detail_status);
		infoView = (TextView) findViewById(R.id.order_detail_info);
		ticketsView = (TextView) findViewById(R.id.order_detail_tickets);
		deliveryView = (TextView) findViewById(R.id.order_detail_delivery);
	}

	@Override
	protected void loadData() {
		if (order != null) {
			showOrder(order);
			return;
		}
		loadingView.showLoading(false);
		ApiManager.getAPIService().getOrderDetail(orderNo, WYSignConstructor.getDefaultSigner().getSign(null))
				.enqueue(new MyBaseCallback<OrderDetailResponse>() {
					@Override
					public void onResponse(Response<OrderDetailResponse> response, Retrofit retrofit) {
						OrderDetailResponse body = response.body();
						// Any missing layer of the response, including data without an order,
						// shows the server error state.
						if (body == null || body.data == null || body.data.order == null) {
							loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
							return;
						}
						loadingView.hide();
						order = body.data.order;
						showOrder(order);
					}

					@Override
					public void onFailure(Throwable t) {
						loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
					}
				});
	}

	private void showOrder(ShowOrderInfo info) {
		titleView.setText(info.itemTitle);
		statusView.setText(info.showStatusName);
		// Paid orders (paymentStatus "1") show the real amount paid and all others the amount due.
		// The chosen string is parsed to a long before CommonUtil formats it.
		String paid = "1".equals(info.paymentStatus) ? info.realPay : info.shouldPay;
		infoView.setText("订单号：" + info.orderNo + "\n" + info.showName + "\n" + info.venueName + "  " + info.venueAddress
				+ "\n" + info.ticketsNum + "张  " + CommonUtil.formatPrice(MethodUtils.parseLong(paid, 0L)) + "元");
		StringBuilder tickets = new StringBuilder();
		if (info.tickets != null) {
			for (ShowTicketInfo ticket : info.tickets) {
				tickets.append(ticket.seatName).append('\n');
			}
		}
		if (!TextUtils.isEmpty(info.orderPwd)) {
			tickets.append("取票密码：").append(info.orderPwd);
		}
		// Each seat name ends in a newline, and trim drops the last one when no password follows.
		// Example: seats A1 and A2 without a password give A1 and A2 on two lines with nothing
		// after.
		ticketsView.setText(tickets.toString().trim());
		// A null method name starts the text empty. The receiver, phone and detail address follow
		// only when the order has a delivery address.
		StringBuilder delivery = new StringBuilder(info.deliveryMethodName == null ? "" : info.deliveryMethodName);
		ShowDeliveryAddressInfo address = info.getDelivery();
		if (address != null) {
			delivery.append('\n').append(address.receiveDeliveryPerson).append("  ").append(address.receiveDeliveryMobile)
					.append('\n').append(address.detailAddress);
		}
		deliveryView.setText(delivery.toString());
	}

	@Override
	public boolean handleBackPressed() {
		// Opens the order list with from-type 2 only when the pay-success flag was set; the method
		// returns false either way.
		if (showOrderList) {
			Intent intent = new Intent(this, ShowOrderListActivity.class);
			intent.putExtra("ACTIVITY_DATA_FROMTYPE", 2);
			startActivity(intent);
		}
		return false;
	}
}
