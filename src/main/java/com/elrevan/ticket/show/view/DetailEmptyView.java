/*
 * Drives an empty or retry panel inside an Activity's layout: a root LinearLayout plus a message
 * text, an icon and a clickable action text found by fixed ids. Callers build it once per screen,
 * then show or hide the panel and the action, set the icon and message from resources, and attach
 * the action's click handler.
 */
package com.elrevan.ticket.show.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.ticket.R;

public class DetailEmptyView {
	TextView messageView;
	LinearLayout rootLayout;
	ImageView iconView;
	private TextView actionView;
	Activity activity;

		/**
		 * Finds the root by the id passed in, and the three children by fixed ids, searching the
		 * whole activity window rather than the root. A failed lookup, such as a wrong cast, is
		 * printed, and the remaining fields stay null. The activity is stored after the try block,
		 * so resource lookups can still work.
		 */
		public DetailEmptyView(Activity activity, int view) {
			try {
				rootLayout = (LinearLayout) activity.findViewById(view);
				actionView = (TextView) activity.findViewById(R.id.textview_click_retry);
				messageView = (TextView) activity.findViewById(R.id.view_retry_txt);
				iconView = (ImageView) activity.findViewById(R.id.view_retry_icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.activity=activity;
			
		}
	
		/**
		 * View.GONE --> 8
		 * View.INVISIBLE -->4
		 * View.VISIBLE -->0
		 * 
		 * @param visibility
		 */
		public void setActionVisibility(int visibility){
			// Only 0, 8 and 4 are passed on; any other value leaves the action's visibility as it
			// was.
			if(visibility==0){
				actionView.setVisibility(0);
			}else if(visibility==8){
				actionView.setVisibility(8);
			}else if(visibility==4){
				actionView.setVisibility(4);
			}
		}
		
		/**
		 * set actionView listener, The user can customize the action
		 * @param onClickListener
		 */
		public void setActionClickListener(View.OnClickListener onClickListener){
			
			// A null listener is ignored, so any listener attached earlier stays in place.
			if(onClickListener!=null){
				actionView.setOnClickListener(onClickListener);
			}
			
		}
		
		public void setRootVisible(boolean visible){
			// false maps to GONE (8), not INVISIBLE, so the hidden panel takes no layout space.
			if(visible){
				rootLayout.setVisibility(0);
			}else {
				rootLayout.setVisibility(8);
			}
		}
		
		public void setIconResource(int resId){
			
			// 0 is treated as no resource, and the current icon is kept; a missing drawable is
			// printed, not thrown.
			if(resId!=0){
				try {
					Drawable draw = activity.getResources().getDrawable(resId);
					iconView.setImageDrawable(draw);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		public void setMessageText(int resId){
			// There is no zero check here: an unknown id throws inside the try, is printed, and
			// leaves the message text unchanged.
			try {
				messageView.setText(activity.getString(resId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}

}
