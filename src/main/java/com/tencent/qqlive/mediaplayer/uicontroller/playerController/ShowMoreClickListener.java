/*
 * Opens the show-more panel by hiding the controls and calling showMore. The click is ignored
 * while the player is in PLAY_IDLE.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShowMoreClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	ShowMoreClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// This is the same idle check the definition and mEspiLayout panel listeners use.
		if(controller.mVideoState == controller.mVideoState.PLAY_IDLE)
		{

		}
		else
		{
			controller.hideController();
			controller.showMore();
		}
	
	}

}
