/*
 * Opens the definition panel unless the player is idle. It hides the controls, slides the panel in
 * from 300 px to the right over 100 ms and pins the controller. It then drops the pending
 * auto-hide and banner messages and schedules code 8 to run dealview 5 s later.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DefnLayoutClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	DefnLayoutClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// In PLAY_IDLE the click does nothing.
		if(controller.mVideoState == controller.mVideoState.PLAY_IDLE)
		{

		}
		else
		{
			controller.hideController();
			controller.mFadeInAnim = new TranslateAnimation(Animation.ABSOLUTE, 300f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			controller.mFadeInAnim.reset();
			controller.mFadeInAnim.setDuration(100);
			controller.mDefnLayout.setVisibility(View.VISIBLE);
			controller.mDefnLayout.setAnimation(controller.mFadeInAnim);
			controller.mFadeInAnim.startNow();
			// mFixController is set before the second hideController call, so that call sees the
			// pinned state.
			controller.mFixController = true;
			controller.hideController();
			controller.mHandler.removeMessages(1);
			if(controller.mHaveBannar)
			{
				controller.mBannarLayout.setVisibility(View.GONE);
				controller.mHandler.removeMessages(5);
			}
			// ResetMessageClickListener hands this same code 8 and 5000 to resetMessage.
			controller.mHandler.sendEmptyMessageDelayed(8, 5000);
		}
	
	}

}
