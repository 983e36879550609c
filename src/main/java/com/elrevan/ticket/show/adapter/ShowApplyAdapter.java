/*
 * Binds a list of map rows to recycled list rows that show a banner, a logo, a name, a location, a
 * date and an optional state badge. getView reuses the ViewHolder kept in each row's tag and sizes
 * the banner through applyImageLayout. It loads both images through ImageUtils and turns the
 * integer "state" value into a label, an icon and a color. The items list is kept by reference and
 * only read. Any exception during binding is swallowed, and the row is returned as far as it got
 * bound.
 */
package com.elrevan.ticket.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.DeviceUtil;
import com.utils.ImageUtils;
import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;

import java.util.List;
import java.util.Map;

public class ShowApplyAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private LayoutInflater inflater;
	
	public ShowApplyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Makes the view full screen width and one third of that tall, so 1080 px wide gives 360 px
	 * high, matching the 1:3 ratio requested for the banner image. The bottom margin is minus 30
	 * dp, so the next view in the LinearLayout overlaps the image's lower edge. A null view is
	 * ignored, and failures are printed and swallowed.
	 */
	public static void applyImageLayout(ImageView imageView) {
		if (imageView != null) {
			try {
				int screenWidth = DeviceUtil.getScreenWidth(imageView.getContext());
				int newHeight = screenWidth / 3;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, newHeight);
				int top = -DeviceUtil.dip2px(imageView.getContext(), 30.0F);
				layoutParams.bottomMargin = top;
				imageView.setLayoutParams(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Caches the row's child views once per inflated row and is stored with setTag, so recycled
	 * rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView bannerImage;
		ImageView logoImage;
		TextView nameText;
		ImageView stateIcon;
		TextView locationText;
		TextView dateText;
		TextView stateText;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// A null or empty list yields null; on a non-empty list an out-of-range position throws
		// from List.get.
		if (items != null && items.size() > 0) {
			obj = items.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} 
			else {
				holder = new ViewHolder();
				// Inflating with a null parent means the layout root's own layout params are not
				// applied.
				convertView = inflater.inflate(R.layout.list_item_future, null);
				holder.bannerImage = (ImageView) convertView.findViewById(R.id.item_banner);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.item_logo);
				holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_header_state_icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_header_name);
				holder.locationText = (TextView) convertView.findViewById(R.id.item_header_location);
				holder.dateText = (TextView) convertView.findViewById(R.id.item_header_date);
				holder.stateText = (TextView) convertView.findViewById(R.id.item_header_state);
				convertView.setTag(holder);
			}

			Map item = (Map)getItem(position);
			
			// banner. 高：宽=1:3
			applyImageLayout(holder.bannerImage);
			String bannerUrl = BaseActivity.getImageUrl((String)MethodUtils.getValue(item, "banner", ""));
			int screenWidth = DeviceUtil.getScreenWidth(context);
			// Requests the image at the same size applyImageLayout gave the view: screen width by
			// width / 3.
			ImageUtils.displayImage(BaseActivity.appendImageSize(bannerUrl, screenWidth, screenWidth/3), holder.bannerImage);
			
			// logo
			String logoUrl = BaseActivity.getImageUrl((String)MethodUtils.getValue(item, "logo", ""));
			ImageUtils.displayImage(logoUrl, holder.logoImage);
			
			holder.nameText.setText((String)MethodUtils.getValue(item, "name", ""));
			holder.locationText.setText((String)MethodUtils.getValue(item, "location", ""));
			holder.dateText.setText((String)MethodUtils.getValue(item, "sdate", ""));
			holder.stateText.setText((String)MethodUtils.getValue(item, "state", ""));
			// Both badge views start hidden, so a recycled row never keeps the previous row's
			// badge; only the recognised states below show them again.
			holder.stateText.setVisibility(View.GONE);
			holder.stateIcon.setVisibility(View.GONE);
			
			String stateStr = "";
			// As an ARGB int, -1 is 0xFFFFFFFF, opaque white; in the default branch it is applied
			// to text that is hidden anyway.
			int stateColor = -1;
			// A missing "state" defaults to -1 and falls to the default branch; 3, 6 and 8 each
			// pick their own text, drawable and color resource.
			Integer state = MethodUtils.getValue(item, "state", Integer.valueOf(-1));
			switch (state) {
			// 报名中
			case 3:
				stateStr = "报名中";
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.ic_state_baoming);
				stateColor = context.getResources().getColor(R.color.state_doing);
				break;
				
			// 抽签中
			case 6:
				stateStr = "抽签中";
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.ic_state_draw);
				stateColor = context.getResources().getColor(R.color.state_draw);
				break;
				
			// 装备领取中
			case 8:
				stateStr = "装备领取中";
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateIcon.setImageResource(R.drawable.ic_state_equip);
				stateColor = context.getResources().getColor(R.color.state_equip);
				break;
				
			default:
				holder.stateText.setVisibility(View.GONE); 
				holder.stateIcon.setVisibility(View.GONE);		
				break;
			}
			holder.stateText.setText(stateStr);
			holder.stateText.setTextColor(stateColor);
		} catch (Exception ignored) {}
		return convertView;
	}

}
