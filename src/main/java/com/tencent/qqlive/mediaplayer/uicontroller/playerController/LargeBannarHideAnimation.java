/*
 * Large-size variant of the banner hide animation. The 125x45 dp banner's bottom margin shrinks
 * from a 5 dp gap plus the controller height down to the gap, and the banner keeps a 15 dp right
 * margin.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class LargeBannarHideAnimation extends Animation{

	final MediaControllerView controller;
	LargeBannarHideAnimation(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(125*Utils.sDensity), (int)(45*Utils.sDensity));
		// With sDensity 2 and height 100: t=0 gives 10+100=110, t=0.5 gives 60, t=1 gives 10.
		params.bottomMargin = (int)( ((int)(5*Utils.sDensity)) + controller.getCurrentHeigth()*(1-interpolatedTime));
		params.rightMargin = (int)(15*Utils.sDensity);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		controller.mBannarLayout.setLayoutParams(params);
	}

}
