/*
 * Handles the capture button by showing a short centered toast, then asking the play listener to
 * capture an image to a fixed directory and file name.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CaptureClickListener implements View.OnClickListener{
	
	final MediaControllerView controller;
	CaptureClickListener(MediaControllerView controller){
		this.controller = controller;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Toast toast = Toast.makeText(controller.mContext.getApplicationContext(), "正在截图", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A non-null Toast always passes this instanceof test, so the toast is shown through
        // VdsAgent.showToast.
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        // mPlayListener must be non-null here because it is dereferenced directly.
        controller.mPlayListener.CaptureImage("/sdcard/tencent/capture/aaa", "sssss"+".png");
	}

}
