package com.elrevan.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list whose rows can be swiped to show a menu (a SwipeMenuListView inside).
 * Like every pull-to-refresh list its first row is the pull header, so item positions start at 1.
 */
public class MyCPullToRefreshListView extends PullToRefreshListView {

	public MyCPullToRefreshListView(Context context) {
		super(context);
	}

	public MyCPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pull-to-refresh base builds its inner list here. The refreshable view is therefore
	 * always a SwipeMenuListView, and the casts below hold.
	 */
	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context, attrs);
	}

	/**
	 * The menu is set on the inner list's rows.
	 */
	public void setMenuCreator(SwipeMenuCreator creator) {
		((SwipeMenuListView) getRefreshableView()).setMenuCreator(creator);
	}

	public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
		((SwipeMenuListView) getRefreshableView()).setOnMenuItemClickListener(listener);
	}
}
