/*
 * Extends an SDK pull-refresh list and drives a header's message, arrow and loading animation from
 * integer head states. The constructor builds two rotate animations and registers an internal
 * listener with the base class. That listener updates the header views, then forwards each
 * callback to refreshListener2, which is set through setListOnReFreshListener. Text resources and
 * the arrow and loading visibility come from setters and are read on each state change, so changes
 * show at the next transition.
 */
package com.elrevan.ticket.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.sdk.view.PullRefreshAbsListView;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.view.IConflictViewGroup;

public class PullRefreshListView extends PullRefreshAbsListView implements IConflictViewGroup {
	int initTxtId = R.string.headview_refresh_msg_normal;
	int halfTxtId = R.string.headview_refresh_msg_half;
	int overHeadTxtId = R.string.headview_refresh_msg_over;
	RotateAnimation flipUpAnimation, flipDownAnimation;
	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
		setupRefreshListener();
	}
	
	Handler handler = new Handler();
	boolean showLoading = true;
	boolean showArrow = true;
	private void setupRefreshListener(){
		// The base listener slot is taken by this wrapper, so callers must register through
		// setListOnReFreshListener; when refreshListener2 is null, forwarding is skipped.
		super.setOnRefreshListener(new PullRefreshAbsListView.OnRefreshListener(){
			@Override
			public void onRefreshCancel() {
				if(refreshListener2 != null)
					refreshListener2.onRefreshCancel();
			}

			@Override
			public void onHeadStateChanged(View refreshHeaderView, int newState) {
				// Header views are looked up by id from this list on every state change.
				TextView head_loading = (TextView)findViewById(R.id.vw_headview_refresh_loading_msg);
				ImageView head_icon = (ImageView)findViewById(R.id.vw_headview_refresh_icon);
				TextView msg = (TextView)findViewById(R.id.vw_headview_refresh_msg);
				// A failure to parse the colour is swallowed, leaving the current text colour.
				try {
					msg.setTextColor(Color.parseColor("#656565"));
				} catch (Exception e) {
				}
				// The loading view's background must be an AnimationDrawable, because it is cast
				// on every call.
				final AnimationDrawable drawable = (AnimationDrawable) head_loading.getBackground();
				if (newState == 2) {	//回调中
					msg.setVisibility(View.GONE);
					head_loading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
					// Starting the animation is posted to the handler, so it runs on a later
					// message-loop pass rather than inside this callback.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							drawable.start();
						}
					});
					head_icon.setVisibility(View.GONE);
					head_icon.clearAnimation();
					
				} else if(newState == 0){	//初始化
					// State 0 shows the initial text and the arrow with its rotation cleared.
					msg.setText(initTxtId);
					msg.setVisibility(View.VISIBLE);
					head_loading.setVisibility(View.GONE);
					head_icon.setVisibility(showArrow ? View.VISIBLE : View.GONE);
					head_icon.clearAnimation();
					
					drawable.stop();
					
				} else if(newState == 1){	//半下拉
					msg.setText(halfTxtId);
					msg.setVisibility(View.VISIBLE);
					head_loading.setVisibility(View.GONE);
					head_icon.setVisibility(showArrow ? View.VISIBLE : View.GONE);
					// State 1 rotates the arrow from -180 back to 0.
					head_icon.startAnimation(flipDownAnimation);
					
					drawable.stop();
					
				} else if(newState == 3){	//释放刷新
					msg.setText(overHeadTxtId);
					msg.setVisibility(View.VISIBLE);
					head_loading.setVisibility(View.GONE);
					head_icon.setVisibility(showArrow ? View.VISIBLE : View.GONE);
					// State 3 rotates the arrow from 0 to -180, and fillAfter holds it there.
					head_icon.startAnimation(flipUpAnimation);
					
					drawable.stop();
				}
				// Forwarding happens after the header update and for every state code, including
				// codes none of the branches above handle.
				if(refreshListener2 != null)
					refreshListener2.onHeadStateChanged(refreshHeaderView, newState);
			}

			@Override
			public void onListReady(AbsListView listView) {
				if(refreshListener2 != null)
					refreshListener2.onListReady(listView);
			}
		});
	}
	private void initAnimations() {
        // Both rotations pivot on the arrow's own centre, run linearly for 250 ms and keep their
        // end angle.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
    }
	
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	@Override
	public void setRefreshEnabled(boolean enable) {
		// Maps the IConflictViewGroup toggle onto the base class's setEnableRefresh.
		setEnableRefresh(enable);
	}
	public void setHalfTxtId(int halfTxtId) {
		this.halfTxtId = halfTxtId;
	}
	public void setInitTxtId(int initTxtId) {
		this.initTxtId = initTxtId;
	}
	/**
	 * Receives every callback forwarded by the internal listener.
	 */
	public OnRefreshListener refreshListener2;
	public void setListOnReFreshListener(OnRefreshListener refreashListener){
		refreshListener2 = refreashListener;
	}
	public void setOverHeadTxtId(int overHeadTxtId) {
		this.overHeadTxtId = overHeadTxtId;
	}
}
