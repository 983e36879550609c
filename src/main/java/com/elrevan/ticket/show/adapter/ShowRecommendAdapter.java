/*
 * Extends the search list adapter with two extra row kinds: text rows for titles and the
 * more-to-find caption, and a hot-first row that stacks a heading above the normal show row.
 * getItemViewType sorts each list item into one of three types, so the list only hands back
 * recycled views of the same kind. getView then reuses or builds the matching view and leaves
 * plain show rows to the parent.
 */
package com.elrevan.ticket.show.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.show.model.ShowListItem;

/**
 * Show rows of the lists that page through getShowItems; the rows are those of the search list.
 * Title rows show their title and "more to find" rows a plain caption; the first hot
 * recommendation the home list appends gets the "热门推荐" heading above its row.
 */
public class ShowRecommendAdapter extends ShowSearchListAdapter {
	private static final int TYPE_SHOW = 0;
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_HOT_FIRST = 2;

	private final Context context;

	public ShowRecommendAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		ShowListItem item = getListItem(position);
		// Title and more-to-find rows share the text type. This check comes first, so an item
		// marked both as a title and as the hot first is still drawn as text.
		if (item.isTitle || item.isMoreToFind) {
			return TYPE_TEXT;
		}
		return item.isHotFirstRecommend ? TYPE_HOT_FIRST : TYPE_SHOW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowListItem item = getListItem(position);
		switch (getItemViewType(position)) {
			case TYPE_TEXT: {
				TextView text = convertView != null ? (TextView) convertView : textRow();
				text.setText(item.isTitle ? item.itemTitleCN : context.getString(R.string.more_to_find));
				return text;
			}
			case TYPE_HOT_FIRST: {
				// The cast holds because a recycled view of this type was built in this branch. On
				// reuse, child 1 is the parent's show row, which is rebound in place while the
				// heading stays.
				LinearLayout box = (LinearLayout) convertView;
				if (box == null) {
					box = new LinearLayout(context);
					box.setOrientation(LinearLayout.VERTICAL);
					TextView heading = textRow();
					heading.setText(R.string.hot_recommend_title);
					box.addView(heading);
					box.addView(super.getView(position, null, box));
				} else {
					super.getView(position, box.getChildAt(1), box);
				}
				return box;
			}
			default:
				return super.getView(position, convertView, parent);
		}
	}

	private TextView textRow() {
		TextView text = new TextView(context);
		// Converts 10 density-independent pixels to pixels, e.g. 20 px at density 2.0.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextColor(context.getResources().getColor(R.color.text_two));
		text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return text;
	}
}
