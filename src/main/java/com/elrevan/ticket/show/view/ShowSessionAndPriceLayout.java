/*
 * Builds screening buttons and price buttons for one item and reports the user's choices through a
 * callback. `setScreenings` stores the list and the callback, rebuilds the screening buttons and
 * picks a starting screening. `selectScreening` rebuilds the price buttons and, after layout,
 * reports the new size. `selectPrice` either requests a phone number or records the chosen price.
 * The `selectedScreening`, `selectedPrice` and `callBack` fields are shared by these methods, and
 * `getPriceType` returns 0 until `setScreenings` has chosen a screening.
 */
package com.elrevan.ticket.show.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowNonSeatInfo;

import java.util.List;
import java.util.Map;

/**
 * The screenings of an item without seats and the prices of the chosen screening, as two groups of
 * buttons. The screening named by the parameters (key "screeningsId"), else the first, starts
 * chosen. A price in stock is reported as selected; a sold-out one asks for a phone number.
 */
public class ShowSessionAndPriceLayout extends LinearLayout {

	/**
	 * Implemented by the host screen. Every call on it from this layout is null-checked, so a null
	 * callback is allowed.
	 */
	public interface RefreshCallBack {
		void onLayoutSizeChanged(int width, int height);

		void onRequestPhoneInput(ShowNonSeatInfo.Prices price, ShowNonSeatInfo info);

		void onPriceSelected(ShowNonSeatInfo screen, ShowNonSeatInfo.Prices price);
	}

	private final ShowFlowLayout screeningLayout;
	private final ShowFlowLayout priceLayout;
	private List<ShowNonSeatInfo> screenings;
	/**
	 * Reset to null on each `setScreenings`; `selectedPrice` is also cleared whenever the
	 * screening changes.
	 */
	private ShowNonSeatInfo selectedScreening;
	private ShowNonSeatInfo.Prices selectedPrice;
	private RefreshCallBack callBack;

	public ShowSessionAndPriceLayout(Context context) {
		this(context, null);
	}

	public ShowSessionAndPriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		addView(label(context, "场次"));
		screeningLayout = new ShowFlowLayout(context);
		addView(screeningLayout);
		addView(label(context, "票价"));
		priceLayout = new ShowFlowLayout(context);
		addView(priceLayout);
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.DKGRAY);
		view.setPadding(0, 16, 0, 8);
		return view;
	}

	public void setScreenings(List<ShowNonSeatInfo> screenings, Map params, ShowItemDetailInfo itemDetail,
			Activity activity, RefreshCallBack callBack) {
		this.screenings = screenings;
		this.callBack = callBack;
		selectedScreening = null;
		selectedPrice = null;
		// The id is compared as text, so a numeric parameter such as 12 is matched as "12". With
		// no params or no "screeningsId" key, `wanted` is "" and only the first-screening default
		// applies.
		String wanted = params == null || params.get("screeningsId") == null ? "" : String.valueOf(params.get("screeningsId"));
		screeningLayout.removeAllViews();
		ShowNonSeatInfo first = null;
		for (final ShowNonSeatInfo screening : screenings) {
			CheckedTextView view = button(screening.screeningsName);
			view.setTag(screening);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectScreening(screening);
				}
			});
			screeningLayout.addView(view);
			// The first screening is taken at once, and a later id match replaces it. For example,
			// with A (id "1"), B (id "2") and `wanted` "2", `first` becomes A and then B. With no
			// match it stays A, and with an empty list nothing is selected.
			if (first == null || wanted.equals(screening.screeningsId)) {
				first = screening;
			}
		}
		if (first != null) {
			selectScreening(first);
		}
	}

	private CheckedTextView button(CharSequence text) {
		CheckedTextView view = new CheckedTextView(getContext());
		view.setText(text);
		view.setBackgroundResource(R.drawable.choice_bg);
		view.setPadding(24, 12, 24, 12);
		MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 16;
		lp.bottomMargin = 16;
		view.setLayoutParams(lp);
		return view;
	}

	private void selectScreening(ShowNonSeatInfo screening) {
		selectedScreening = screening;
		selectedPrice = null;
		for (int i = 0; i < screeningLayout.getChildCount(); i++) {
			CheckedTextView child = (CheckedTextView) screeningLayout.getChildAt(i);
			// Tags hold the screening objects themselves, so checking uses identity, and exactly
			// the tapped button becomes checked.
			child.setChecked(child.getTag() == screening);
		}
		priceLayout.removeAllViews();
		if (screening.prices != null) {
			for (final ShowNonSeatInfo.Prices price : screening.prices) {
				String text = price.showNane;
				// A stock of 0 or less counts as sold out. Its button still appears, labelled for
				// registration instead of purchase.
				if (price.stockNum < 1) {
					text = text + " 缺货登记";
				}
				CheckedTextView view = button(text);
				view.setTag(price);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPrice(price);
					}
				});
				priceLayout.addView(view);
			}
		}
		// Posted so that width and height are read after the new price buttons have been laid out,
		// not before.
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onLayoutSizeChanged(getWidth(), getHeight());
				}
			}
		});
	}

	private void selectPrice(ShowNonSeatInfo.Prices price) {
		// A sold-out tap leaves the current price and all checked states unchanged; it only passes
		// the price and its screening to the host.
		if (price.stockNum < 1) {
			if (callBack != null) {
				callBack.onRequestPhoneInput(price, selectedScreening);
			}
			return;
		}
		selectedPrice = price;
		for (int i = 0; i < priceLayout.getChildCount(); i++) {
			CheckedTextView child = (CheckedTextView) priceLayout.getChildAt(i);
			child.setChecked(child.getTag() == price);
		}
		if (callBack != null) {
			callBack.onPriceSelected(selectedScreening, price);
		}
	}

	/**
	 * The package rule of the chosen screening's prices: the first non-zero limitType, else 0.
	 */
	public int getPriceType() {
		if (selectedScreening != null && selectedScreening.prices != null) {
			for (ShowNonSeatInfo.Prices price : selectedScreening.prices) {
				if (price.limitType != 0) {
					return price.limitType;
				}
			}
		}
		return 0;
	}
}
