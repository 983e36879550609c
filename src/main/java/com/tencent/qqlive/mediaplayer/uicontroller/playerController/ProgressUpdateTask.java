/*
 * Runs as a TimerTask on the Timer's thread to keep the seek bar and time labels in step with
 * playback, and does nothing on ticks while the user is seeking. It requests preloading once near
 * the end. It posts message 3 so ControllerHandler redraws the labels.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import java.util.TimerTask;

class ProgressUpdateTask extends TimerTask{

	final MediaControllerView controller;
	ProgressUpdateTask(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	public void run(){
        if(!controller.mIsSeeking)
        {
            	double nowtime = (double)controller.mPlayListener.getPlayPostion();
            	float totletime = controller.mPlayListener.getTotlePlayTime();
            	// Within the last 3 seconds: request preloading once
            	if((totletime-3000)<nowtime && nowtime != 0 && totletime != 0)
            	{
            		// mIsPreLoad keeps message 9 from being sent again on later ticks; preLoading
            		// then runs on the handler.
            		if(controller.mPlayListener != null && !controller.mIsPreLoad)
            		{
            			controller.mIsPreLoad = true;
            			controller.mHandler.sendEmptyMessage(9);
            		}
            	}
            	if(totletime == 0)
            	{
            		controller.mPlaySeekBar.setProgress(0);
            	}
            	else
            	{
                	// Scale is 0-1000: 45000 ms played of 180000 gives 250.
                	controller.mPlaySeekBar.setProgress((int)(1000 * nowtime / (double)totletime));

            	}
            	// 45000 ms gives 45 whole seconds, shown as 0 minutes and 45 seconds.
            	int currentTime = (int)(nowtime/1000);
            	controller.setCurrentTime(currentTime/60, currentTime%60);
            	controller.mHandler.sendEmptyMessage(3);
        }
	}
}
