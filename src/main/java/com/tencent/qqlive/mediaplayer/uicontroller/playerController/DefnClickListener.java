/*
 * Handles a tap on one definition choice. The clicked view's id selects a DefnInfoUI from
 * mDefnInfoUIs, and the list is redrawn with that definition marked. Playback is then reopened at
 * the current position in the new definition before dealview runs.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.qqlive.mediaplayer.uicontroller.DefnInfoUI;

class DefnClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	DefnClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(controller.mPlayListener != null){
			if(controller.mPlayListener.getVideoInfoUI() != null){
				if(controller.mPlayListener.getVideoInfoUI().getmDefnList() != null){
					// The list is redrawn only when the listener, its video info and its
					// definition list all exist.
					controller.upDateDefn(controller.mPlayListener.getVideoInfoUI().getmDefnList(), ((DefnInfoUI) controller.mDefnInfoUIs.get(v.getId())).getmDefn());
				}
			}
		}
		if(controller.mPlayListener != null)
		{
			controller.mIsChangeDefn = true;
			// mIsChangeDefn is set before reOpen is called; the play position is cast to int.
			controller.mPlayListener.reOpen((int)(controller.mPlayListener.getPlayPostion()), null, ((DefnInfoUI) controller.mDefnInfoUIs.get(v.getId())).getmDefn());
		}
		controller.dealview();
	}

}
