package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click handler that only reports the click to the analytics agent; the controller reference is
 * stored but never used here.
 */
class EmptyClickListener implements View.OnClickListener{
	
	final MediaControllerView controller;
	EmptyClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// Only the analytics hook runs; the click itself is consumed
		VdsAgent.onClick(this, v);
	}

}
