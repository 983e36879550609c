package com.elrevan.ticket.show.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.elrevan.ticket.business.pay.ICoupon;

import java.util.List;

/**
 * The list of coupons (or HI cards) to choose from: one row per coupon and a last row to use none.
 */
public class ShowBonusListPop extends LinearLayout {

	public interface OnCouponClickListener {
		/**
		 * position is the coupon's index, or -1 for "use none".
		 */
		void onCouponClick(int position);
	}

	public ShowBonusListPop(Context context, List coupons, List selected, final OnCouponClickListener listener) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// i runs one past the last coupon to add the "use none" row. A null list gives no rows at
		// all.
		for (int i = 0; coupons != null && i <= coupons.size(); i++) {
			final int position = i < coupons.size() ? i : -1;
			CheckedTextView row = new CheckedTextView(context);
			// Padding is in pixels, not dp.
			row.setPadding(24, 20, 24, 20);
			if (position >= 0) {
				ICoupon coupon = (ICoupon) coupons.get(i);
				row.setText(coupon.getName() + "  " + coupon.getPrice() + "元");
				// Checked when selected contains this coupon by its equals.
				row.setChecked(selected != null && selected.contains(coupon));
			} else {
				row.setText("不使用");
				// "Use none" is checked when nothing is selected.
				row.setChecked(selected == null || selected.isEmpty());
			}
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCouponClick(position);
				}
			});
			addView(row);
		}
	}
}
