/*
 * Adapts the user's delivery addresses to plain text rows, one TextView per address. In pick mode,
 * the row whose id equals selectedAddressId gets a check mark and a different colour; in manage
 * mode no row is marked.
 */
package com.elrevan.ticket.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;

import java.util.List;

/**
 * The user's delivery addresses: receiver, phone and address per row; in pick mode the chosen one
 * is marked.
 */
public class ShowDeliveryAddressAdapter extends BaseAdapter {
	private final Context context;
	private final List<ShowDeliveryAddressInfo> addresses;
	private boolean manageMode;
	/**
	 * Compared with each address's id. Setting it does not redraw, so the caller refreshes the
	 * list for the mark to move.
	 */
	private String selectedAddressId;

	public ShowDeliveryAddressAdapter(Context context, List<ShowDeliveryAddressInfo> addresses, boolean manageMode) {
		this.context = context;
		this.addresses = addresses;
		this.manageMode = manageMode;
	}

	public void setSelectedAddressId(String selectedAddressId) {
		this.selectedAddressId = selectedAddressId;
	}

	public void setManageMode(boolean manageMode) {
		this.manageMode = manageMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getItem or getView for a row.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Padding is given in raw pixels and is not scaled by screen density.
		row.setPadding(24, 20, 24, 20);
		ShowDeliveryAddressInfo address = addresses.get(position);
		// An empty selected id marks nothing, even if an address has an empty id.
		boolean chosen = !manageMode && !TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(address.id);
		row.setText((chosen ? "✓ " : "") + address.receiveDeliveryPerson + "  " + address.receiveDeliveryMobile + "\n"
				+ address.detailAddress);
		row.setTextColor(chosen ? Color.rgb(0xD4, 0x31, 0x45) : Color.DKGRAY);
		return row;
	}
}
