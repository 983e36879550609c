/*
 * Runs the controller's numbered messages on the handler's thread, so timers and click listeners
 * can drive view changes by message code. Code 1 hides the controls and queues code 5 to hide the
 * banner 3 s later. Code 3 copies mMin and mSec into both time labels. Codes 4 and 6 to 9 forward
 * to controller or play-listener methods.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler{

	final MediaControllerView controller;
	ControllerHandler(MediaControllerView controller){
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg == null)
        {
        	return;
        }
        switch(msg.what)
        {
        case 1:
        	// While the seek bar is being dragged, the auto-hide is dropped.
        	// ProgressSeekBarListener hands code 1 to resetMessage after a normal seek.
        	if(!controller.mIsSeeking)
        	{
        		//关闭播控条，倒计时开始
        		controller.hideController();
        		controller.mHandler.sendEmptyMessageDelayed(5, 3000);
        	}
        	
         break;
        case 3:
     	   // Example: mMin 1 and mSec 5 show as 01:05; minutes above 99 print with more digits.
     	   controller.mCurrentPlayTime.setText(String.format("%02d:%02d", controller.mMin, controller.mSec));
     	   controller.mCurrentPlayTimeBefore.setText(String.format("%02d:%02d", controller.mMin, controller.mSec));
     	   break;
        case 4:
     	   controller.updateUI();
     	   break;
        case 5:
     	   controller.hideBannar();
     	   break;
        case 6:
     	   controller.updateBANNAR();
     	   break;
        case 7:
     	   controller.updateBANNARDownload(msg.arg1);
     	   break;
        case 8:
     	   controller.dealview();
     	   break;
        case 9:
      	  controller.mPlayListener.preLoading();
      	  break;
        }
        
	}
}
