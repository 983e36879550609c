/*
 * Reuses the new-address form to change an existing address: the address passed in the intent
 * prefills the fields, and save sends an update call instead of a create call. Without that extra,
 * the screen behaves as the new-address screen.
 */
package com.elrevan.ticket.show.activity;

import android.text.TextUtils;

import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.request.SavePADRequest;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes a saved delivery address ("show_my_delivery_detail_extra"); returns 5003 once saved.
 */
public class ShowMyDeliveryDetailActivity extends ShowAddNewDeliveryAddressActivity {
	private ShowDeliveryAddressInfo editing;

	@Override
	protected void initIntentData() {
		editing = (ShowDeliveryAddressInfo) getIntent().getSerializableExtra("show_my_delivery_detail_extra");
	}

	@Override
	protected void initViews() {
		// The parent binds the edit fields and sets its title first; only after that are the
		// fields filled and the title replaced.
		super.initViews();
		setTitleText("修改收货地址");
		if (editing != null) {
			personEdit.setText(editing.receiveDeliveryPerson);
			mobileEdit.setText(editing.receiveDeliveryMobile);
			addressEdit.setText(editing.deliveryAddress);
			postCodeEdit.setText(editing.postCode);
		}
	}

	@Override
	protected void save(ShowDeliveryAddressInfo address) {
		if (editing == null) {
			super.save(address);
			return;
		}
		// The form has no region fields, so the saved region ids are carried over unchanged.
		address.provinceId = editing.provinceId;
		address.cityId = editing.cityId;
		address.districtId = editing.districtId;
		SavePADRequest request = buildRequest(address);
		// Overrides the empty id that buildRequest sets, which makes the request an update of this
		// address.
		request.setId(editing.id);
		loadingView.showProgress(true);
		ApiManager.getAPIService().updateUserPDA(request.toMap(), request.getSign()).enqueue(new Callback<BaseShowResponse>() {
			@Override
			public void onResponse(Call<BaseShowResponse> call, Response<BaseShowResponse> response) {
				loadingView.hide();
				BaseShowResponse body = response.body();
				// Only a code of "200" counts as saved. Any other reply keeps the screen open with
				// the server's message, or with a generic one when that message is empty.
				if (body != null && "200".equals(body.getCode())) {
					setResult(5003);
					finish();
				} else {
					showToast(body == null || TextUtils.isEmpty(body.getMessage()) ? "保存失败" : body.getMessage());
				}
			}

			@Override
			public void onFailure(Call<BaseShowResponse> call, Throwable t) {
				loadingView.hide();
				showToast("网络不给力，请检查网络");
			}
		});
	}
}
