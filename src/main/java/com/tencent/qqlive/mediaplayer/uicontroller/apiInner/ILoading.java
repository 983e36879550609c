/*
 * Loading view contract: set visibility, start and stop it, and attach or detach it from a parent
 * ViewGroup.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface ILoading {
	public void setViewVisibility(int visibility);
	public void start();
	public void stop();
	public void addViewTo(ViewGroup rootView);
	public void removeViewFrom(ViewGroup rootView);
}
