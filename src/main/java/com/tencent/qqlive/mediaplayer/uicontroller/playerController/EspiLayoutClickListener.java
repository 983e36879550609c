/*
 * Opens the mEspiLayout panel unless the player is idle, using the same steps as the definition
 * panel. It hides the controls, slides the panel in over 100 ms, pins the controller, cancels the
 * auto-hide and banner messages, and schedules dealview through code 8.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class EspiLayoutClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	EspiLayoutClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// An idle player ignores the click entirely.
		if(controller.mVideoState == controller.mVideoState.PLAY_IDLE)
		{

		}
		else
		{
			controller.hideController();
			controller.mFadeInAnim = new TranslateAnimation(Animation.ABSOLUTE, 300f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			controller.mFadeInAnim.reset();
			controller.mFadeInAnim.setDuration(100);
			controller.mEspiLayout.setVisibility(View.VISIBLE);
			controller.mEspiLayout.setAnimation(controller.mFadeInAnim);
			controller.mFadeInAnim.startNow();
			// The controller is pinned before hideController runs again, so that second call sees
			// mFixController set.
			controller.mFixController = true;
			controller.hideController();
			controller.mHandler.removeMessages(1);
			if(controller.mHaveBannar)
			{
				controller.mBannarLayout.setVisibility(View.GONE);
				controller.mHandler.removeMessages(5);
			}
			// Code 8 runs dealview in ControllerHandler after 5000 ms unless it is removed or
			// reset first.
			controller.mHandler.sendEmptyMessageDelayed(8, 5000);
		}
	}

}
