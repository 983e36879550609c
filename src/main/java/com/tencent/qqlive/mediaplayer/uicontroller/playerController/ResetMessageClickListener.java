/*
 * Hands code 8 to resetMessage with the same 5000 ms that the definition and mEspiLayout panel
 * openers use when they schedule dealview.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ResetMessageClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	ResetMessageClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		controller.resetMessage(8, 5000);
	}

}
