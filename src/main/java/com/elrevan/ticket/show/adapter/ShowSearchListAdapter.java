/*
 * Shows search results held as ShowListItem objects, each row with a title, time, venue, styled
 * price, picture and three optional tags. getView recycles rows through a ViewHolder tag and sets
 * every field, including each tag's visibility, on every bind, so recycled rows keep no leftovers.
 * setItems swaps the list by reference and does not trigger a refresh itself.
 */
package com.elrevan.ticket.show.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.ImageUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.show.model.ShowListItem;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.show.view.MYTextView;

import java.util.List;

public class ShowSearchListAdapter extends BaseAdapter {

	class ViewHolder {
		LinearLayout container;
		MYTextView titleText;
		TextView timeText, venueText, priceText;
		ImageView picImage;
		View realNameTag, voteTag, statusTag;
	}
	
	private Context context;
	private List<ShowListItem> items;
	
	public ShowSearchListAdapter(Context context) {
		this.context = context;
	}
	
	public ShowListItem getListItem(int position) {
		// A null list gives null; otherwise List.get throws for a position out of range.
		return (items == null) ? null : items.get(position);		
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getListItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_search_list, null);
			holder.container = (LinearLayout)convertView.findViewById(R.id.layout_container);
			holder.titleText = (MYTextView)convertView.findViewById(R.id.tv_search_item_title);
			holder.timeText = (TextView)convertView.findViewById(R.id.tv_search_item_time);
			holder.venueText = (TextView)convertView.findViewById(R.id.tv_search_item_venue);
			holder.priceText = (TextView)convertView.findViewById(R.id.tv_search_item_price);
			holder.picImage = (ImageView)convertView.findViewById(R.id.iv_search_item_icon);
			holder.realNameTag = convertView.findViewById(R.id.show_item_label_bg_realname);
			holder.voteTag = convertView.findViewById(R.id.show_item_label_bg_vote);
			holder.statusTag = convertView.findViewById(R.id.show_item_label_bg_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ShowListItem showItem = getListItem(position);		
		// Concatenating with "" turns a null field into the text "null" rather than throwing.
		holder.titleText.setText(showItem.itemTitleCN + "");
		holder.timeText.setText(showItem.itemShowTime + "");
		holder.venueText.setText(showItem.venueName + "");
		
		String priceStr;
		// Normalises the price to end with "元起": "80元起" stays as it is, "80元" becomes "80元起" and
		// "80" becomes "80元起". priceinfo must not be null.
		if ( showItem.priceinfo.endsWith("元起") ) {
			priceStr = showItem.priceinfo;
		} else if (showItem.priceinfo.endsWith("元")) {
			priceStr = showItem.priceinfo + "起";
		} else {
			priceStr = showItem.priceinfo + "元起";
		}
		
		SpannableString spannable = new SpannableString(priceStr);
		// Both spans cover every character except the final two, the "元起" suffix. For "80元起",
		// length 4, they cover indices 0 to 2, which is "80", at a 16 dp pixel size in the given
		// color.
		spannable.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16.0F)), 0, priceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(0xffff6c00), 0, priceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceText.setText(spannable);
		
		String iconUrl = showItem.itemPicUrl;
		ImageUtils.displayImage(iconUrl, holder.picImage);
		
		// parseBoolean is true only for "true" in any letter case; null or any other text hides
		// the tag.
		if (Boolean.parseBoolean(showItem.hasRealNameTag)) {
			holder.realNameTag.setVisibility(View.VISIBLE);
		} else {
			holder.realNameTag.setVisibility(View.GONE);
		}
		
		if (showItem.voteType == 1) {
			holder.voteTag.setVisibility(View.VISIBLE);
		} else {
			holder.voteTag.setVisibility(View.GONE);
		}
		
		// The literal is on the left, so a null itemStatus simply hides the tag.
		if ("3".equals(showItem.itemStatus)) {
			holder.statusTag.setVisibility(View.VISIBLE);
		} else {
			holder.statusTag.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
