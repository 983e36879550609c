package com.elrevan.ticket.show.adapter;

import android.content.Context;

/**
 * Show rows of the lists that page through getShowItems; the rows are those of the search list.
 */
public class ShowRecommendAdapter extends ShowSearchListAdapter {

	public ShowRecommendAdapter(Context context) {
		super(context);
	}
}
