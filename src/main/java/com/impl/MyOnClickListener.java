package com.impl;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click per half second; quicker repeats are dropped.
 */
public abstract class MyOnClickListener implements View.OnClickListener {
	private static final long MIN_INTERVAL = 500;
	private long lastClick = 0;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// lastClick 0 means there has been no click yet. elapsedRealtime does not jump when the
		// wall clock is changed. Clicks at 1000 and 1400 ms: the second is dropped.
		if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
			return;
		}
		lastClick = now;
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
