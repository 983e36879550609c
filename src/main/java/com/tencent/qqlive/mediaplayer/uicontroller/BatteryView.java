/*
 * An ImageView that shows a battery icon. Each constructor calls initView, which registers a
 * battery-change receiver on the given context. Each broadcast stores the status and a percentage
 * level in fields and passes them to updateBattery, which picks an asset image. The battery
 * broadcast is sticky, so registering also delivers the current state at once. The receiver is
 * unregistered when the view is detached from its window.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BatteryView extends ImageView{
	
	/**
	 * Last status and percent level seen; both stay -1 until the first broadcast arrives.
	 */
	int status = -1;
	int level = -1;
	
	private BroadcastReceiver receiver;
	
	private Context mContext;

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BatteryView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context mContext, Intent intent) {
				if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
					status = intent.getIntExtra("status", -1);
					// Converts the raw level to a percentage of the scale; for example, level 45
					// with scale 50 gives 100*45/50 = 90.
					level = (int)(100*(double)intent.getIntExtra(BatteryManager.EXTRA_LEVEL,-1)/(double)intent.getIntExtra(BatteryManager.EXTRA_SCALE,-1));
				}
				updateBattery(status, level);
				
			}			
		};
		mContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	
	/**
	 * A charging or full status takes priority over the level. Otherwise the level picks the icon
	 * by the thresholds 90, 65, 35 and 15, so 70 gives battery_80, and 14 or -1 gives battery_10.
	 * Nothing changes while the view is not visible, so the icon catches up only on the next
	 * broadcast. Icons load with scale 2*sDensity/3, which is 2.0 at density 3.
	 */
	final void updateBattery(int status, int level) {
		if(getVisibility()==View.VISIBLE) {
			if(BatteryManager.BATTERY_STATUS_CHARGING == status)
				setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_charging.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
			else if(BatteryManager.BATTERY_STATUS_FULL == status)
				setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_full.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
			else {
				if(level >= 90)
					setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_100.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
				else if(level >= 65)
					setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_80.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
				else if(level >= 35)
					setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_50.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
				else if(level >= 15)
					setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_20.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
				else
					setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_10.png", Utils.DIRECTORY.CONTROLLERBASE, mContext, 2.0f*Utils.sDensity/3.0f));
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow(){
		// Setting receiver to null after unregistering stops a second detach from unregistering it
		// again.
		if(receiver!=null) {
			mContext.unregisterReceiver(receiver); 
			receiver = null;
		}
		super.onDetachedFromWindow();
	}

}
