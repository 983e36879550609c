/*
 * Creates UI views by reflection. Each method loads a fixed class by name, looks up the public
 * constructor whose parameter types exactly match the listed classes, and calls it with the given
 * arguments. Results are returned as Object, so callers cast them to the type they need. Any
 * Throwable is swallowed without logging and turns into null, unlike UIFactoryCreate, which logs
 * the failure.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import java.lang.reflect.Constructor;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;

public class ViewFactoryCreate {
	
	/**
	 * The third parameter is looked up as java.lang.Boolean, so the target constructor must
	 * declare Boolean; a constructor taking primitive boolean does not match getConstructor and
	 * this method returns null.
	 */
	public static Object createLimitPlayView(android.content.Context context, UIControllerListener listener, Boolean supportDlna){
		try{
			Class<?> cls = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.recommendController.LimitPlayView");
			
			Class<?> paramCls1 = Class.forName("android.content.Context");
			Class<?> paramCls2 = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener");
			Class<?> paramCls3 = Class.forName("java.lang.Boolean");
			
			Constructor<?> con = cls.getConstructor(paramCls1, paramCls2,paramCls3);
	
			Object object = con.newInstance(context, listener,supportDlna);
			return object;
		}catch(Throwable e){
			return null;
		}
	}
	
	/**
	 * The only factory here with a single parameter; it requires a public constructor that takes
	 * just a Context.
	 */
	public static Object createLoading(android.content.Context context){
		try{
			Class<?> cls = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.playerController.Loading");
			
			Class<?> paramCls1 = Class.forName("android.content.Context");
			
			Constructor<?> con = cls.getConstructor(paramCls1);
	
			Object object = con.newInstance(context);
			return object;
		}catch(Throwable e){
			return null;
		}
	}
	
	/**
	 * Needs a public four-argument constructor in exactly this order: Context,
	 * UIControllerListener, UIconfig, Boolean. A different order or a primitive boolean makes the
	 * lookup fail, and null is returned.
	 */
	public static Object createMediaControllerView(android.content.Context context, UIControllerListener listener,UIconfig uiconfig , Boolean supportDlna){
		try{
			Class<?> cls = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.playerController.MediaControllerView");
			
			Class<?> paramCls1 = Class.forName("android.content.Context");
			Class<?> paramCls2 = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener");
			Class<?> paramCls3 = Class.forName("com.tencent.qqlive.mediaplayer.config.UIconfig");
			Class<?> paramCls4 = Class.forName("java.lang.Boolean");
			
			Constructor<?> con = cls.getConstructor(paramCls1, paramCls2,paramCls3,paramCls4);
	
			Object object = con.newInstance(context, listener,uiconfig,supportDlna);
			return object;
		}catch(Throwable e){
			return null;
		}
	}
	
	/**
	 * Has the same signature and parameter lookup as createVideoCompleteViewNew; the two differ
	 * only in the class name they load.
	 */
	public static Object createVideoCompleteView(android.content.Context context,RecommendInfo recommendInfo, UIControllerListener listener){
		try{
			Class<?> cls = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.recommendController.VideoCompleteView");
			
			Class<?> paramCls1 = Class.forName("android.content.Context");
			Class<?> paramCls2 = Class.forName("com.tencent.qqlive.mediaplayer.recommend.RecommendInfo");
			Class<?> paramCls3 = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener");
			
			Constructor<?> con = cls.getConstructor(paramCls1, paramCls2,paramCls3);
	
			Object object = con.newInstance(context, recommendInfo,listener);
			return object;
		}catch(Throwable e){
			return null;
		}
	}
	
	public static Object createVideoCompleteViewNew(android.content.Context context,RecommendInfo recommendInfo, UIControllerListener listener){
		try{
			// A null return can come from this class being absent or from its constructor
			// throwing, and the caller cannot tell which.
			Class<?> cls = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.recommendController.VideoCompleteViewNew");
			
			Class<?> paramCls1 = Class.forName("android.content.Context");
			Class<?> paramCls2 = Class.forName("com.tencent.qqlive.mediaplayer.recommend.RecommendInfo");
			Class<?> paramCls3 = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener");
			
			Constructor<?> con = cls.getConstructor(paramCls1, paramCls2,paramCls3);
	
			Object object = con.newInstance(context, recommendInfo,listener);
			return object;
		}catch(Throwable e){
			return null;
		}
	}
	
}
