/*
 * When a hide animation ends, sets the first visible side panel to GONE. It checks the definition
 * panel, then mEspiLayout, then the show-more panel, and hides at most one per animation end.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;
import android.view.animation.Animation;

class HideLayoutAnimationListener implements Animation.AnimationListener{

	final MediaControllerView controller;
	HideLayoutAnimationListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(controller.mDefnLayout != null && controller.mDefnLayout.getVisibility() == View.VISIBLE)
		{
			controller.mDefnLayout.setVisibility(View.GONE);
		}
		else if(controller.mEspiLayout != null && controller.mEspiLayout.getVisibility() == View.VISIBLE)
		{
			controller.mEspiLayout.setVisibility(View.GONE);
		}
		else if(controller.mShowMoreLayout.getVisibility() == View.VISIBLE)
		{
			controller.mShowMoreLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
