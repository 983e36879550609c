/*
 * Shows a search-suggestion list in a full-size popup and routes a tap to the matching show
 * screen. The constructor inflates the layout and binds its ListView to the adapter. The `items`
 * list is shared: the adapter reads it to draw rows, `setItems` and `clearItems` rewrite it, and
 * the click handler indexes into it. Because of that, every change to `items` must be followed by
 * `notifyDataSetChanged`, or the rows and the tap positions fall out of step.
 */
package com.elrevan.ticket.show.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.show.activity.ShowDetailActivity;
import com.elrevan.ticket.show.model.ShowListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down of live suggestions under a search bar: the titles of the shows found for the text
 * typed so far. A suggestion opens the show, in its web page when it has a detailUrl. The window
 * takes no focus, so typing goes on in the search bar.
 */
public class ShowSearchPopWindow extends PopupWindow {

	private final Context context;
	private final List<ShowListItem> items = new ArrayList<ShowListItem>();
	private final SuggestionAdapter adapter = new SuggestionAdapter();

	public ShowSearchPopWindow(Context context) {
		super(context);
		this.context = context;
		View content = View.inflate(context, R.layout.show_search_pop_window, null);
		ListView listView = (ListView) content.findViewById(R.id.lv_search_pop);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// `position` indexes `items` directly; this matches the tapped row because the
				// adapter draws from the same list.
				openItem(items.get(position));
			}
		});
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A colour of 0 is fully transparent ARGB, so only the inflated layout is visible over the
		// screen behind.
		setBackgroundDrawable(new ColorDrawable(0));
		// The popup asks to work with the input method, so the soft keyboard can stay open while
		// the suggestions show.
		setInputMethodMode(INPUT_METHOD_NEEDED);
	}

	public void setItems(List<ShowListItem> list) {
		items.clear();
		// The entries are copied into the popup's own list, so later changes to the caller's list
		// do not reach the rows until `setItems` is called again.
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	private void openItem(ShowListItem item) {
		// `isEmpty` treats both null and "" as having no web page, so either one opens the native
		// detail screen by `onlineId`.
		if (TextUtils.isEmpty(item.detailUrl)) {
			Intent intent = new Intent(context, ShowDetailActivity.class);
			intent.putExtra("show_detail_item_online_id", item.onlineId);
			AnimaUtils.startActivity(context, intent);
		} else {
			CommonWebViewActivity.start(context, item.detailUrl);
		}
	}

	class SuggestionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since the items carry no id this adapter uses.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; only its title is rewritten below.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_search_pop, null);
			}
			((TextView) convertView.findViewById(R.id.tv_search_pop_title)).setText(items.get(position).itemTitleCN);
			return convertView;
		}
	}
}
