/*
 * Builds a bottom dialog in code with a title and two buttons. Each button records its pay type
 * and then calls the one shared listener, so getPayType() inside the listener tells which button
 * was tapped.
 */
package com.elrevan.ticket.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks how to pay an order: Alipay (pay type 1) or WeChat (3). Choosing runs the listener, which
 * reads getPayType().
 */
public class ShowPayDialog extends Dialog {
	public static final int PAY_ALIPAY = 1;
	public static final int PAY_WECHAT = 3;

	/**
	 * 0 until a button is tapped, so a read before any choice gives neither pay type.
	 */
	private int payType = 0;

	public ShowPayDialog(Context context, int theme, final View.OnClickListener listener) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView title = new TextView(context);
		title.setText("选择支付方式");
		title.setPadding(24, 24, 24, 24);
		content.addView(title);
		content.addView(payButton(context, "支付宝支付", PAY_ALIPAY, listener));
		content.addView(payButton(context, "微信支付", PAY_WECHAT, listener));
		setContentView(content);
		// getWindow() may be null, so the gravity is only set when a window exists.
		if (getWindow() != null) {
			getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	private Button payButton(Context context, String text, final int type, final View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the listener runs so that it reads the new type. The dialog stays
				// open; closing it is left to the listener.
				payType = type;
				listener.onClick(v);
			}
		});
		return button;
	}

	public int getPayType() {
		return payType;
	}
}
