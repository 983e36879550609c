/*
 * Error overlay for the player: a FrameLayout with a back button in the top-left corner and,
 * centred, a message line above an orange second line. The constructor stores the model and what
 * codes and the listener, then builds the views in initView. Text sizes, icon scale and the back
 * button's action depend on the screen orientation at build or click time.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.qqlive.mediaplayer.config.UIconfig;

public class Playerror extends FrameLayout {

	
	private int mWhat, mModel;
	UIControllerListener mPlayerLis;
	Context mContext;

	public Playerror(Context context, int model, int what, int arg2, String what_str, Object obj, UIControllerListener function) {
		super(context);
        mModel = model;
		mWhat = what;
		mContext = context;
		mPlayerLis = function;
		initView();
	}
	
	private void initView() {
		LinearLayout v = new LinearLayout(mContext);
		v.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tmp6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tmp6.gravity = Gravity.CENTER;
		v.setOrientation(LinearLayout.VERTICAL);
		
		TextView text1 = new TextView(mContext);
		text1.setTextColor(Color.WHITE);
		
		ImageView back = new ImageView(mContext);
		// Left padding is 16*sDensity and top padding is 0.65 of that, so 32 and 20 px at density
		// 2.
		int tmp_padiding = (int) (16*Utils.sDensity);
		back.setPadding(tmp_padiding, (int) (0.65*tmp_padiding), 0, 0);
		back.setImageDrawable(setbg("ic_back_bg_player.png", "ic_back_bg_player_s.png", Utils.DIRECTORY.COMMON));
		
		LinearLayout.LayoutParams tmp7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tmp7.gravity = Gravity.TOP|Gravity.LEFT;
		back.setScaleType(ImageView.ScaleType.CENTER);
		addView(back, tmp7);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(mBackListener);
		
		// Model 102 shows a not-available message and every other model shows the load-failed
		// message; both codes are appended, for example (101,5).
		String errorinfo = "视频加载失败,请稍后重试";
		if(mModel == 101) {
			errorinfo = "视频加载失败,请稍后重试";
		} else if(mModel == 102) {
			errorinfo = "节目暂时不提供播放";
		} else {
			errorinfo = "视频加载失败,请稍后重试";
		}
		text1.setText(errorinfo + "(" + mModel + "," +mWhat+")");
		v.addView(text1, tmp6);
		
		TextView text2 = new TextView(mContext);
		text2.setTextColor(Color.rgb(255, 112, 0));
		text2.setText("反馈问题");
        // Portrait uses 13 and 14 dip for the message and second line, and landscape uses 14 and
        // 15 dip.
        if(Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
    		text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
    		text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);	
        } else {
        	text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
    		text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);	
        }
        // tmp6 is the same params object already given to text1, so this top margin of 5*sDensity
        // applies to both text views.
        tmp6.topMargin = (int)(5*Utils.sDensity);
		v.addView(text2, tmp6);
		LinearLayout.LayoutParams tmp_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tmp_params.gravity = Gravity.CENTER;
		addView(v, tmp_params);
	}

	/**
	 * In portrait the back click reports BACK_CLICK through UIClickResponse; otherwise it calls
	 * exitFullScreen. With no listener, only the VdsAgent call happens.
	 */
	OnClickListener mBackListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
	        if(Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
	        	if(mPlayerLis!=null) {
	        		mPlayerLis.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK);
                }		        	
	        } else {
	        	if(mPlayerLis!=null) {
		        	mPlayerLis.exitFullScreen();		        	
                }
	 
	        }
		}		
	} ;
	
	
    /**
     * The pressed and focused states use the press image, and the rest use the normal one.
     * StateListDrawable takes the first matching state set, so the specific sets come first and
     * EMPTY_STATE_SET comes last as the fallback. Scale is 2*sDensity/5 in portrait and
     * 9*sDensity/20 otherwise, so 0.8 or 0.9 at density 2.
     */
    public StateListDrawable setbg(String normal, String press, Utils.DIRECTORY tmp) {
    	StateListDrawable sld = new StateListDrawable();
    	float scale = 2.0f*Utils.sDensity/5.0f;
    	if(Utils.getScreenOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT)
    		scale = 9.0f*Utils.sDensity/20.0f;
		Drawable normal_draw = Utils.DRAWABLEFROMASSETS(normal, tmp, mContext, scale);
		Drawable focusd_draw = Utils.DRAWABLEFROMASSETS(press, tmp, mContext, scale);
		Drawable pressed_img = Utils.DRAWABLEFROMASSETS(press, tmp, mContext, scale);
		sld.addState(View.PRESSED_ENABLED_STATE_SET, pressed_img);
		sld.addState(View.ENABLED_FOCUSED_STATE_SET, focusd_draw);
		sld.addState(View.ENABLED_STATE_SET, normal_draw);
		sld.addState(View.FOCUSED_STATE_SET, focusd_draw);
		sld.addState(View.EMPTY_STATE_SET, normal_draw);
		return sld;
	}
    

}
