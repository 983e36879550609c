/*
 * Asks the play listener to enter full screen and records that in mIsfullScreen, which
 * BackClickListener clears and DanmuClickListener checks.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FullScreenClickListener implements View.OnClickListener{
	
	final MediaControllerView controller;
	FullScreenClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(controller.mPlayListener != null){
    		controller.mPlayListener.fullScreenOnClick();
    		// The flag is set only when a listener exists, and after fullScreenOnClick returns.
    		controller.mIsfullScreen = true;
    	}

	}


}
