/*
 * Shows one sign-up order fetched by request 2007. loadData sends the order id as "oid". If the
 * answer is accepted and its "result" is a map, the screen stores it in order and fills the text
 * views from it and its nested contest_info and contest_item_info maps. Any other answer, or a
 * missing id, shows the server-error state.
 */
package com.elrevan.ticket.show.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;

import java.util.HashMap;
import java.util.Map;

/**
 * A contest sign-up order: contest, item, fee, state and time, loaded by the order id in
 * "ACTIVITY_DATA_ONLINE". "ACTIVITY_DATA_FROMTYPE" tells where it was opened from (1 after
 * paying, 2 from the order list).
 */
public class ApplyOrderInfoActivity extends MainBaseActivity {
	String orderId;
	int fromType;
	Map order;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apply_order_info);
		titleBar.setCenterText(getString(R.string.title_apply_order_info));
		initPage();
	}

	@Override
	protected void initIntentData() {
		orderId = getIntent().getStringExtra("ACTIVITY_DATA_ONLINE");
		// fromType is 2 (the order list) when the extra is absent.
		fromType = getIntent().getIntExtra("ACTIVITY_DATA_FROMTYPE", 2);
	}

	@Override
	protected void loadData() {
		// With no id, no request is made and the error state shows at once.
		if (TextUtils.isEmpty(orderId)) {
			loadingView.showError(com.elrevan.ticket.view.NetLoadingView.ErrorType.SERVER_ERROR);
			return;
		}
		loadingView.showLoading(false);
		ApiManager.getInstance().executeRequest(new BaseDataTask(2007) {
			@Override
			public void putParams() {
				Map params = new HashMap();
				params.put("oid", orderId);
				putParam(paramKey1, params);
			}

			@Override
			public void onResultResonse(Map result) {
				// dealNewFail returning true is the accepted case here, and the answer must also
				// carry a Map under "result"; otherwise the error state shows.
				if (dealNewFail(result, ApplyOrderInfoActivity.this) && result.get("result") instanceof Map) {
					loadingView.hide();
					order = (Map) result.get("result");
					bindOrder();
				} else {
					loadingView.showError(com.elrevan.ticket.view.NetLoadingView.ErrorType.SERVER_ERROR);
				}
			}
		});
	}

	void bindOrder() {
		// A missing or non-Map nested object is passed on as null.
		Map contest = order.get("contest_info") instanceof Map ? (Map) order.get("contest_info") : null;
		Map item = order.get("contest_item_info") instanceof Map ? (Map) order.get("contest_item_info") : null;
		((TextView) findViewById(R.id.tv_apply_order_name)).setText(MethodUtils.getValue(contest, "name", ""));
		((TextView) findViewById(R.id.tv_apply_order_item)).setText(MethodUtils.getValue(item, "name", ""));
		((TextView) findViewById(R.id.tv_apply_order_fee)).setText(BaseActivity.formatPrice(MethodUtils.getValue(item, "fee", "")) + "元");
		((TextView) findViewById(R.id.tv_apply_order_state)).setText(stateText(MethodUtils.parseInt(MethodUtils.getValue(order, "state", ""), 0)));
		((TextView) findViewById(R.id.tv_apply_order_no)).setText(MethodUtils.getValue(order, "pk_order", ""));
		((TextView) findViewById(R.id.tv_apply_order_time)).setText(MethodUtils.getValue(order, "ctime", ""));
	}

	/**
	 * The order states of the sign-up order list: 2 unpaid, 3 refund in progress, 4 and 5 paid.
	 */
	static String stateText(int state) {
		// The state arrives as text and is parsed with 0 as the fallback, so an unparsable or
		// unlisted state, e.g. 1 or 6, shows as empty text.
		switch (state) {
			case 2:
				return "待支付";
			case 3:
				return "退款处理中";
			case 4:
			case 5:
				return "已支付";
			default:
				return "";
		}
	}
}
