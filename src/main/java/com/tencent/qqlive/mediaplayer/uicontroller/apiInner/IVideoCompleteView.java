/*
 * A single operation that attaches this view into a given parent ViewGroup.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface IVideoCompleteView {
	public void addViewTo(ViewGroup rootView);
}
