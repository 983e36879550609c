/*
 * Animates the banner downward on every frame by shrinking its bottom margin from the controller
 * height plus a small gap to the gap alone, rebuilding fixed-size 115x38 dp bottom-right layout
 * params each time.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class BannarHideAnimation extends Animation{

	final MediaControllerView controller;
	BannarHideAnimation(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(115*Utils.sDensity), (int)(38*Utils.sDensity));
		// Example with sDensity 2 and getCurrentHeigth 100: t=0 gives 8+100=108, t=0.5 gives
		// 8+50=58, t=1 gives 8.
		params.bottomMargin = (int)( ((int)(4*Utils.sDensity)) + controller.getCurrentHeigth()*(1-interpolatedTime));
		params.rightMargin = (int)(5*Utils.sDensity);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		controller.mBannarLayout.setLayoutParams(params);
	}

}
