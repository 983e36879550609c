/*
 * Adds nothing to PullToRefreshListView; both constructors pass straight through, so it behaves
 * like the library list in layouts and in code.
 */
package com.elrevan.ticket.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list.
 */
public class WYPullToRefreshListView extends PullToRefreshListView {

	public WYPullToRefreshListView(Context context) {
		super(context);
	}

	public WYPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
