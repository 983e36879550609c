/*
 * Builds the IUIController by loading the UIController class by name and invoking its public
 * (Context, UIconfig) constructor through reflection. Any Throwable, such as a missing class, no
 * matching constructor, a constructor that throws or a failed cast, is logged under
 * "MediaPlayerMgr" and yields null, so callers must check for null.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.api;

import java.lang.reflect.Constructor;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.log.LogUtil2;

/**
 * 功能：通过反射创建具体的UI控制器
 */
public class UIFactoryCreate{
	
	/**
	 * 创建IUIController类
	 * @param context 上下文
	 * @param uiconfig 横竖屏相关展现控制
	 * @return 创建失败时返回null
	 */
	public static IUIController createMediaController(android.content.Context context, UIconfig uiconfig){
		try {
			Class<?> cls = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIController"); 
			
			Class<?> paramCls1 = Class.forName("android.content.Context");
			Class<?> paramCls2 = Class.forName("com.tencent.qqlive.mediaplayer.config.UIconfig");
			Constructor<?> con = cls.getConstructor(paramCls1, paramCls2);
			IUIController imc = (IUIController) con.newInstance(context, uiconfig);
			return imc;
		} catch (Throwable e) {
			LogUtil2.logException("MediaPlayerMgr", e);
			return null;
		}
	}
}
