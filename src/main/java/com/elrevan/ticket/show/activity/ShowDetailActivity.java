package com.elrevan.ticket.show.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A show's detail: the show under "show_detail_item_online_id", loaded from v2/show/item/{itemId}
 * (data.ItemInfo).
 */
public class ShowDetailActivity extends MainBaseActivity {

	String onlineId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_detail);
		initPage();
	}

	@Override
	protected void initIntentData() {
		onlineId = getIntent().getStringExtra("show_detail_item_online_id");
	}

	@Override
	protected void initListeners() {
		loadingView.setOnRetryListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		onRetry();
	}

	@Override
	protected void loadData() {
		loadingView.showLoading(false);
		ApiManager.getAPIService().getItemDeatilInfo(onlineId, WYSignConstructor.getDefaultSigner().getSign(null))
				.enqueue(new MyBaseCallback<Object>() {
					@Override
					public void onResponse(Response<Object> response, Retrofit retrofit) {
						Object body = response.body();
						if (body instanceof Map && isOkCode(String.valueOf(((Map) body).get("code")))) {
							ShowItemDetailInfo info = BaseDataTask.format2Bean(((Map) body).get("data"), ShowItemDetailInfo.class);
							if (info != null && info.ItemInfo != null) {
								loadingView.hide();
								showItem(info.ItemInfo);
								return;
							}
						}
						loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
					}

					@Override
					public void onFailure(Throwable t) {
						loadingView.showError();
					}
				});
	}

	private void showItem(ShowItemDetailInfo.ItemDetalInfoItem item) {
		((TextView) findViewById(R.id.tv_detail_title)).setText(item.itemTitleCN);
		((TextView) findViewById(R.id.tv_detail_type)).setText(item.itemTypeName);
		((TextView) findViewById(R.id.tv_detail_venue)).setText(item.venueName);
		((TextView) findViewById(R.id.tv_detail_address)).setText(item.venueAddress);
	}
}
