/*
 * Handles the player's back button and picks the event to report from the screen orientation.
 * Portrait reports a plain back click. Any other orientation is treated as full screen: the
 * listener clears the full-screen flag, reports the full-screen back event and asks the listener
 * to leave full screen.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.content.res.Configuration;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class BackClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	BackClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only ORIENTATION_PORTRAIT takes this branch; landscape and an undefined orientation both
		// fall to the full-screen exit below.
		if(Utils.getScreenOrientation(controller.mContext) == Configuration.ORIENTATION_PORTRAIT)
        {
         	if(controller.mPlayListener != null)
         	{
         		controller.mPlayListener.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK);
         	}

        }
        else
        {
        	if(controller.mPlayListener != null)
         	{
        		// The flag is cleared only when a listener exists, and before exitFullScreen runs;
        		// DanmuClickListener reads it to decide whether to start comments.
        		controller.mIsfullScreen = false;
         		controller.mPlayListener.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN);
         		controller.mPlayListener.exitFullScreen();
         	}

        }

	}

}
