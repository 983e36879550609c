/*
 * Ties the progress seek bar to playback. While a drag is active, mIsSeeking pauses the timer
 * updates and auto-hide, and each thumb move refreshes the time labels through message 3.
 * Releasing the thumb seeks, reopens an ended video, or resets the bar, depending on play type and
 * state.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final MediaControllerView controller;
	ProgressSeekBarListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(fromUser)
        {
         									
         	// Progress uses the 0-1000 scale set by ProgressUpdateTask; integer division by 10
         	// gives whole percent. Example: progress 537 with a 200000 ms total gives
         	// 53*200000/100 = 106000 ms.
         	int currentTime = ((int)(((seekBar.getProgress()/10) * controller.mPlayListener.getTotlePlayTime())))/100;
         	// 106000 ms becomes 1 minute and 46 seconds.
         	controller.setCurrentTime(currentTime/1000/60, ((currentTime/1000)%60));
         	controller.mHandler.sendEmptyMessage(3);
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		 // This also stops ProgressUpdateTask and the code-1 auto-hide from acting during the
		 // drag.
		 controller.mIsSeeking = true;
	}

	@Override
	@Instrumented
	public void onStopTrackingTouch(SeekBar seekBar) {
		VdsAgent.onStopTrackingTouch(this, seekBar);
		 controller.mIsSeeking = false;
         // For play type 1 the drag is undone by resetting the bar to 0, and no seek is made.
         if(controller.mPlayListener != null && controller.mPlayListener.getVideoInfoUI() != null && controller.mPlayListener.getVideoInfoUI().getmPlayType() == 1 )
         {
          	controller.mPlaySeekBar.setProgress(0); 
         }
         else
         {
        	 if(controller.mVideoState == controller.mVideoState.PLAY_END)
             {
        		 if(controller.mPlayListener != null)
        		 {
        			 // After playback has ended, the video is reopened at the dragged percent of
        			 // mLastTotleTime, and the state becomes PLAY_IDLE.
        			 controller.mPlayListener.reOpen((seekBar.getProgress()/10)*(controller.mLastTotleTime)/100, null, null);
        		 }
        		 
            	 controller.mVideoState = controller.mVideoState.PLAY_IDLE;
            	 
             }
             else
             {
            	seekBar.getProgress();
            	controller.mPlayListener.getTotlePlayTime();
              	// Uses the same percent-based position as onProgressChanged, then hands code 1 and
              	// 5000 to resetMessage.
              	controller.mPlayListener.seekPlayOnClick(((int)(((seekBar.getProgress())/10 * controller.mPlayListener.getTotlePlayTime())))/100);
              	controller.resetMessage(1, 5000);
             }
         }
		
	}

}
