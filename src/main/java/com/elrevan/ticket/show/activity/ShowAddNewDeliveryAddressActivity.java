/*
 * Collects a new delivery address from four text fields, checks that receiver, phone and address
 * are filled, and posts it as a signed form to the address-save call. The click handler builds a
 * ShowDeliveryAddressInfo. save turns it into a request through buildRequest and, once the server
 * returns an id, hands the fields back to the caller as the activity result. buildRequest and save
 * are protected so that the edit screen can reuse the form and the request but send a different
 * call.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.request.SavePADRequest;
import com.elrevan.ticket.net.request.SavePDAResponse;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new delivery address: receiver, phone, address and post code, saved as the user's default.
 * Returns 3002 with "addressId" and the address fields as saved (no region: empty ids).
 */
public class ShowAddNewDeliveryAddressActivity extends MainBaseActivity {
	/**
	 * Package-visible so that the edit subclass can fill them with a saved address; they are bound
	 * in initViews.
	 */
	EditText personEdit;
	EditText mobileEdit;
	EditText addressEdit;
	EditText postCodeEdit;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_delivery_address_edit);
		initPage();
	}

	@Override
	protected void initViews() {
		setTitleText("新增收货地址");
		personEdit = (EditText) findViewById(R.id.delivery_edit_person);
		mobileEdit = (EditText) findViewById(R.id.delivery_edit_mobile);
		addressEdit = (EditText) findViewById(R.id.delivery_edit_address);
		postCodeEdit = (EditText) findViewById(R.id.delivery_edit_post_code);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.delivery_edit_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.delivery_edit_save) {
			ShowDeliveryAddressInfo address = new ShowDeliveryAddressInfo();
			address.receiveDeliveryPerson = personEdit.getText().toString().trim();
			address.receiveDeliveryMobile = mobileEdit.getText().toString().trim();
			address.deliveryAddress = addressEdit.getText().toString().trim();
			// The form has a single address field, so the detail address is the same text; the
			// result extras and the address list rows read detailAddress.
			address.detailAddress = address.deliveryAddress;
			address.postCode = postCodeEdit.getText().toString().trim();
			// Text is trimmed first, so a field of spaces counts as blank. A blank receiver, phone
			// or address stops here with a toast and no request is sent, while the post code may
			// stay empty.
			if (TextUtils.isEmpty(address.receiveDeliveryPerson) || TextUtils.isEmpty(address.receiveDeliveryMobile)
					|| TextUtils.isEmpty(address.deliveryAddress)) {
				showToast("请填写收货人、手机号和地址");
				return;
			}
			save(address);
		}
	}

	protected SavePADRequest buildRequest(ShowDeliveryAddressInfo address) {
		SavePADRequest request = new SavePADRequest(address.receiveDeliveryMobile, address.receiveDeliveryPerson,
				address.deliveryAddress, address.postCode);
		// form fields may not be null: an address without a region sends them empty, a new one an
		// empty id
		request.setProvinceId(valueOf(address.provinceId)).setCityId(valueOf(address.cityId))
				.setDistrictId(valueOf(address.districtId));
		// An empty id marks the request as a new address; the edit screen replaces it with the
		// saved address's id after calling this.
		request.setId("");
		return request;
	}

	/**
	 * Null becomes the empty string, so a missing region id is both sent and returned as "".
	 */
	private static String valueOf(String text) {
		return text == null ? "" : text;
	}

	protected void save(final ShowDeliveryAddressInfo address) {
		SavePADRequest request = buildRequest(address);
		loadingView.showProgress(true);
		ApiManager.getAPIService().postUserPDA(request.toMap(), request.getSign()).enqueue(new Callback<SavePDAResponse>() {
			@Override
			public void onResponse(Call<SavePDAResponse> call, Response<SavePDAResponse> response) {
				loadingView.hide();
				SavePDAResponse body = response.body();
				// No body, no data or an empty id counts as failure. When a body exists its own
				// message is shown, and the screen stays open so the user can try again.
				if (body == null || body.data == null || TextUtils.isEmpty(body.data.id)) {
					showToast(body == null ? "保存失败" : body.getMessage());
					return;
				}
				Intent data = new Intent();
				data.putExtra("addressId", body.data.id);
				// The extras carry the address as the user typed it, not as the server echoes it;
				// only the id comes from the response.
				data.putExtra("deliveryAddress", address.deliveryAddress);
				data.putExtra("receiveDeliveryPerson", address.receiveDeliveryPerson);
				data.putExtra("receiveDeliveryMobile", address.receiveDeliveryMobile);
				data.putExtra("detailAddress", address.detailAddress);
				data.putExtra("provinceId", valueOf(address.provinceId));
				data.putExtra("cityId", valueOf(address.cityId));
				data.putExtra("districtId", valueOf(address.districtId));
				setResult(3002, data);
				finish();
			}

			@Override
			public void onFailure(Call<SavePDAResponse> call, Throwable t) {
				loadingView.hide();
				showToast("网络不给力，请检查网络");
			}
		});
	}
}
