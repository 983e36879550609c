/*
 * Mirror of the banner hide animation. The banner's bottom margin grows from a small gap to that
 * gap plus the controller height, lifting the 115x38 dp banner above the controls frame by frame.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class BannarShowAnimation extends Animation{

	final MediaControllerView controller;
	BannarShowAnimation(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(115*Utils.sDensity), (int)(38*Utils.sDensity));
		// With sDensity 2 and height 100: t=0 gives 8, t=0.5 gives 58, t=1 gives 108. The inner
		// cast truncates the gap first, so 4*1.5 becomes 6.
		params.bottomMargin = (int)( ((int)(4*Utils.sDensity)) + controller.getCurrentHeigth()*interpolatedTime);
		params.rightMargin = (int)(5*Utils.sDensity);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		controller.mBannarLayout.setLayoutParams(params);
	}

}
