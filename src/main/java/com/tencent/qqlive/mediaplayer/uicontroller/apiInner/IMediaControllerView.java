/*
 * Contract for the controller view: timer stop and play, startInit, visibility, attaching to a
 * parent, preparedDanmu and Adcomplete.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface IMediaControllerView {
	public void stopTimer();
	public void playTimer();
	public void startInit();
	public void setViewVisibility(int visibility);
	public void addViewTo(ViewGroup rootView);
	public void preparedDanmu(boolean isPrepared);
	public void Adcomplete();
}
