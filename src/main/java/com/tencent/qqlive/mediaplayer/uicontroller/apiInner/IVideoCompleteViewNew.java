/*
 * The same single attach operation as IVideoCompleteView, declared as a separate type.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface IVideoCompleteViewNew {
	public void addViewTo(ViewGroup rootView);
}
