/*
 * Lets a view attach itself to, and detach from, a parent ViewGroup.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface ILimitPlayView {
	public void addViewTo(ViewGroup rootView);
	public void removeViewFrom(ViewGroup rootView);
}
