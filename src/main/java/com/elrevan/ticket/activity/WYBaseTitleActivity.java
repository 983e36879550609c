/*
 * Wraps each screen's content in a shared title-bar layout: setContentView inflates
 * base_include_title, finds the left button, title and right button, wires all three to one
 * TitleClickListener, and places the caller's view in fl_content_container. The title and button
 * setters work on the views found there, so they must run after setContentView. Clicks come back
 * through onTitlebarLeftButtonClick (which goes back by default), onTitleBarClick and
 * onTitleBarRightButtonClick, which subclasses override.
 */
package com.elrevan.ticket.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.business.view.ProgressiveDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WYBaseTitleActivity extends BaseActivity {

	private RelativeLayout titleBarLayout;
	private View titleBarView = null;
	private TextView leftButton = null;
	private TextView rightButton = null;
	private TextView titleView;
	private boolean titleBarVisible = true;
	protected ViewGroup contentContainer;
	private boolean leftVisibilitySet = false;
	private boolean rightVisibilitySet = false;
	private ProgressiveDialog progressDialog;

	/**
	 * One listener per activity serves all three title views and tells them apart by view id.
	 */
	private View.OnClickListener titleClickListener = new TitleClickListener(this);

	/**
	 * The screen's wait dialog, created on first use; getLoadingDialog is the same dialog.
	 */
	public ProgressiveDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressiveDialog(this);
		}
		return progressDialog;
	}

	public ProgressiveDialog getLoadingDialog() {
		return getProgressDialog();
	}

	public void onTitlebarLeftButtonClick(View button) {
		onBackPressed();
	}

	public void onTitleBarRightButtonClick(View button) {
	}

	public void onTitleBarClick(View button) {
	}

	/**
	 * Called before the left icon is set: while the caller has never chosen a visibility, giving
	 * the button content also turns a hidden (INVISIBLE or GONE) button visible. After any
	 * setLeftButtonVisibility call this does nothing, so the caller's choice is kept.
	 */
	private void ensureLeftVisible() {
		if (!leftVisibilitySet) {
			// 之前没有被设置为可见，意味着默认是设置为了不可见的，故将其置回可见
			if (getLeftButtonVisibility() == View.INVISIBLE || getLeftButtonVisibility() == View.GONE) {
				setLeftButtonVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same rule for the right button, run by the right icon, text, padding and background setters;
	 * after setRightButtonVisibility it does nothing.
	 */
	private void ensureRightVisible() {
		if (!rightVisibilitySet) {
			// 之前没有被设置为可见，意味着默认是设置为了不可见的，故将其置回可见
			if (getRightButtonVisibility() == View.INVISIBLE || getRightButtonVisibility() == View.GONE) {
				setRightButtonVisibility(View.VISIBLE);
			}
		}
	}

	public void setLeftButtonVisibility(int visibility) {
		// 不对之前的visibility做判空，因为也可以主动修改为gone或者invisible.
		// 只要用了setLeftButtonVisibility，就标识要自行管理左侧按钮
		leftVisibilitySet = true;
		leftButton.setVisibility(visibility);
	}

	public void setRightButtonPadding(int l, int t, int r, int b) {
		ensureRightVisible();
		rightButton.setPadding(l, t, r, b);
	}

	/**
	 * 设置左面按钮
	 */
	public void setLeftButtonIcon(int resLeftDrawableId) {
		ensureLeftVisible();
		leftButton.setCompoundDrawablesWithIntrinsicBounds(resLeftDrawableId, 0, 0, 0);
	}

	/**
	 * Only clickability changes, not the enabled state, and the state shows through the text
	 * color: white when enabled, text_color_lowlight2 otherwise. Unlike the other right-button
	 * setters it does not force the button visible.
	 */
	public void setRightButtonEnabled(boolean enabled) {
		getRightButton().setClickable(enabled);
		if (enabled) {
			getRightButton().setTextColor(getResources().getColor(R.color.white));
		} else {
			getRightButton().setTextColor(getResources().getColor(R.color.text_color_lowlight2));
		}
	}

	/**
	 * 设置右面按钮状态
	 */
	public void setRightButtonVisibility(int visibility) {
		rightVisibilitySet = true;
		rightButton.setVisibility(visibility);
	}

	/**
	 * 设置右面按钮
	 */
	public void setRightButtonIcon(int resRightDrawableId) {
		ensureRightVisible();
		rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resRightDrawableId, 0);
	}

	public void setRightButtonBackground(int resRightDrawableId) {
		ensureRightVisible();
		rightButton.setBackgroundResource(resRightDrawableId);
	}

	/**
	 * 设置标题
	 */
	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * 设置右面按钮文字
	 */
	public void setRightButtonText(int text) {
		ensureRightVisible();
		rightButton.setText(text);
	}

	/**
	 * The value goes straight to TextView.setTextColor, so it must be a resolved color value, not
	 * a resource id.
	 */
	public void setRightButtonTextColor(int colorId) {
		rightButton.setTextColor(colorId);
	}

	/**
	 * 自定义标题栏视图，可在子类中复写该方法
	 */
	public View getCustomTitleView() {
		return null;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setContentView(int layout) {

		// Inflating with a null parent drops the layout root's own layout params; the view is then
		// sized by the overload below.
		setContentView(getLayoutInflater().inflate(layout, null));
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setContentView(View view) {
		setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		try {
			// Called on super, so this class's setContentView(int), which would wrap the layout
			// again, is not re-entered.
			super.setContentView(R.layout.base_include_title);
			titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
			contentContainer = (ViewGroup) findViewById(R.id.fl_content_container);
			titleBarView = findViewById(R.id.title_bar);
			// 设置leftbutton
			leftButton = (TextView) titleBarView.findViewById(R.id.activity_title_bar_left);
			leftButton.setOnClickListener(titleClickListener);
			// 设置rightbutton
			rightButton = (TextView) titleBarView.findViewById(R.id.activity_title_bar_right);
			rightButton.setOnClickListener(titleClickListener);
			// 设置title
			titleView = (TextView) titleBarView.findViewById(R.id.activity_title_bar_title);
			titleView.setOnClickListener(titleClickListener);
			// 处理自定义标题栏视图
			View customView = getCustomTitleView();
			if (null != customView) {
				ViewGroup customViewHolder = (ViewGroup) titleBarView.findViewById(R.id.custom_title_holder);
				customViewHolder.addView(customView);
			}
			// 设置标题栏visible
			titleBarView.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
			// 设置content
			contentContainer.addView(view, new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			// A failure while building the frame is only printed, not rethrown; fields not reached
			// by then keep their previous values.
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// Unlike the int overload, this one also drops focus from the title view.
		titleView.clearFocus();
	}

	@Override
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public TextView getRightButton() {
		return rightButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	// 隐藏标题栏视图
	public void hideTitleBar() {
		// GONE rather than INVISIBLE, so the bar gives up its space; the content container is left
		// as it is.
		titleBarView.setVisibility(View.GONE);
	}

	// 获取当前leftButton的visibility
	public int getLeftButtonVisibility() {
		return leftButton.getVisibility();
	}

	// 获取当前rightButton的visibility
	public int getRightButtonVisibility() {
		return rightButton.getVisibility();
	}

	/**
	 * Routes each click by view id to the activity's overridable handler; ids other than the three
	 * title views fall to default and are ignored.
	 */
	static class TitleClickListener implements View.OnClickListener {
		final WYBaseTitleActivity activity;

		TitleClickListener(WYBaseTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			// The click goes to the GrowingIO VdsAgent before dispatch, so it reaches the agent
			// even for ids that fall to default.
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
				case R.id.activity_title_bar_left:
					this.activity.onTitlebarLeftButtonClick(v);
					return;
				case R.id.activity_title_bar_title:
					this.activity.onTitleBarClick(v);
					return;
				case R.id.activity_title_bar_right:
					this.activity.onTitleBarRightButtonClick(v);
					return;
				default:
					return;
			}
		}
	}
}
