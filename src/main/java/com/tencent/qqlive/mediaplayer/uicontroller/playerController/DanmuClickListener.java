/*
 * Toggles the bullet-comment button between on and off, with mIsBullet holding the current state.
 * Each toggle swaps the button's text, color and asset background and tells the play listener to
 * stop or start the comments. It then passes the auto-hide code to resetMessage.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.graphics.Color;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class DanmuClickListener implements View.OnClickListener{

	final MediaControllerView controller;
	DanmuClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
        if(controller.mIsBullet)
        {
        	controller.mDanmu.setText("弹幕");
        	controller.mDanmu.setTextColor(Color.WHITE);
        	controller.mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS("bullet_off.png", Utils.DIRECTORY.COMMON, controller.mContext,Utils.sDensity*4/5));
        	controller.mIsBullet = false;
        	if(controller.mPlayListener != null)
        	{
        		controller.mPlayListener.stopDanmu();
        	}
        }
        else
        {
        	// Turning on uses padded text and an orange color. Both backgrounds are loaded at
        	// four-fifths of the screen density.
        	controller.mDanmu.setText("     弹幕");
        	controller.mDanmu.setTextColor(Color.rgb(255, 112, 0));
        	controller.mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS("bullet_on.png", Utils.DIRECTORY.COMMON, controller.mContext,Utils.sDensity*4/5));
        	controller.mIsBullet = true;
        	// Comments start only when mIsfullScreen is set; otherwise turning on changes just the
        	// button and the flag.
        	if(controller.mPlayListener != null && controller.mIsfullScreen)
        	{
        		controller.mPlayListener.startDanmu();
        	}
        }
        // Code 1 is the hide-controller message handled by ControllerHandler; it is passed with
        // 5000 in both toggle directions.
        controller.resetMessage(1, 5000);
	}

}
