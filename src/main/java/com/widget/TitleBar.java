package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar used by the screen layouts: a back button on the left (button 2), the centred title
 * and an image action on the right (button 6), which shows once an image is set.
 */
public class TitleBar extends RelativeLayout {
	public static final int BUTTON_LEFT = 2;
	public static final int BUTTON_RIGHT = 6;

	private final TextView leftButton;
	private final TextView centerText;
	private final ImageView rightImage;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar and each child use this height. The back button and title fill it, and the right
		// image is a square of it.
		int height = dp(48);
		setMinimumHeight(height);
		setBackgroundColor(Color.rgb(0xE8, 0x3C, 0x4B));

		leftButton = new TextView(context);
		leftButton.setText("返回");
		leftButton.setTextColor(Color.WHITE);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setPadding(dp(12), 0, dp(12), 0);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(leftButton, leftParams);

		centerText = new TextView(context);
		centerText.setTextColor(Color.WHITE);
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		centerText.setGravity(Gravity.CENTER);
		// The title is centred in the whole bar, not in the space between the buttons.
		LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		centerParams.addRule(CENTER_IN_PARENT);
		addView(centerText, centerParams);

		rightImage = new ImageView(context);
		// 12dp padding on each side leaves a 24dp icon inside the 48dp square.
		rightImage.setPadding(dp(12), dp(12), dp(12), dp(12));
		// Hidden until setRightImage, so a right listener has no visible target before an image is
		// set.
		rightImage.setVisibility(GONE);
		LayoutParams rightParams = new LayoutParams(height, height);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightImage, rightParams);
	}

	private int dp(float value) {
		// The cast truncates rather than rounds, unlike DeviceUtil.dip2px. 12dp at density 1.33 is
		// 15.96, giving 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * Sets the click listener of button 2 (left) or 6 (right); other numbers are ignored.
	 */
	public void setButtonListener(int button, View.OnClickListener listener) {
		if (button == BUTTON_LEFT) {
			leftButton.setOnClickListener(listener);
		} else if (button == BUTTON_RIGHT) {
			rightImage.setOnClickListener(listener);
		}
	}

	public void setCenterText(String text) {
		centerText.setText(text);
	}

	public void setRightImage(int resId) {
		rightImage.setImageResource(resId);
		// Once an image is set the button stays visible; nothing here hides it again.
		rightImage.setVisibility(VISIBLE);
	}

	/**
	 * An icon beside the back button's text.
	 */
	public void setLeftIcon(int resId) {
		// Only the left slot is set, and 0 clears the others. A resId of 0 removes the icon.
		leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
