/*
 * Static helpers for the player UI: screen metrics cached once in public static fields, setting a
 * field by reflection up the class hierarchy, loading images from asset subfolders with nine-patch
 * and scaling support, and starting another app by a view intent or its launch intent. The only
 * shared state is the metrics fields and the isInit flag. sWidth, sHeight and the density fields
 * stay 0 until initParams has run with a non-null context.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.settings.PlayerSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class Utils{
	/*===============文件路径相关========*/
	private static final String COMMON = "Common/";
	private static final String CONTROLLERBASE = "ControllerBase/";
	private static final String RECOMMEND = "Recommend/";
	
	/**
	 * Each constant maps to an asset subfolder prefix through getDirectory.
	 */
	public static enum DIRECTORY{
		COMMON,
		CONTROLLERBASE,
		RECOMMOND,
	}
/*======================图片资源部分==============================*/
	/*======================可以设置的数据===================*/
	public static int sWidth;
	public static int sHeight;
	public static float sDensity;
	public static float sDpi;
	public static float sXDpi;
	public static float syDpi;
	public static final int DEFAULT_ITEM_NUM_PER_VIEWPATER_PORTRAIT = 4;// 竖屏时默认一页viewpager的item数目
	public static final int DEFAULT_ITEM_NUM_PER_VIEWPATER_LADNSCAPE = 6;// 横屏时默认一页viewpager的item数目

	/** 获取资源的目录名称 */
	public static String getDirectory(DIRECTORY directory) {
		// Any other value, including null, adds no prefix, so the file is looked up at the assets
		// root.
		return directory == DIRECTORY.COMMON ? COMMON
				: (directory == DIRECTORY.CONTROLLERBASE ? CONTROLLERBASE
						: (directory == DIRECTORY.RECOMMOND ? RECOMMEND : ""));
	}


	/*======================以下为数据初始化函数==================*/
	private static boolean isInit = false;
	public static void initParams(Context context) {
		// Only the first call with a non-null context fills the fields. Later calls, even after a
		// rotation, are ignored.
		if (context == null || isInit) {
			return;
		}
		isInit = true;

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 手机横屏竖屏时获取width height会不一样，这里强制固定width为小的一边，height为大的一边
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// The smaller side becomes the width whatever the orientation. Landscape metrics of
		// 1920x1080 give sWidth 1080 and sHeight 1920.
		sWidth = Math.min(dm.heightPixels, dm.widthPixels);
		sHeight = Math.max(dm.heightPixels, dm.widthPixels);
		// The density is rounded to two decimals: 2.625 times 100 rounds to 263, divided by 100
		// gives 2.63.
		sDensity = (Math.round(dm.density * 100) / 100.0f);
		sDpi = dm.densityDpi;
		sXDpi = dm.xdpi;
		syDpi = dm.ydpi;
	}


	protected static Field getDeclaredField(Class clazz, String name) {
		Field field = null;
		// The search walks up the superclasses and stops before Object. It returns null when no
		// class in the chain declares the name.
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(name);
				break;
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			}
		}

		return field;
	}

	protected static void makeAccessible(Field field) {
		// Access checks are turned off when either the field or its declaring class is not public.
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}


	protected static Field getDeclaredField(Object target, String name) {
		return getDeclaredField(target.getClass(), name);
	}

	/**
	 * Throws IllegalArgumentException when no class in the hierarchy has the field. A null target
	 * fails at getClass with a NullPointerException.
	 */
	public static void setFieldValue(Object target, String name, Object value) {
		Field field = getDeclaredField(target, name);

		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + name
					+ "] on target [" + target + "]");
		}

		makeAccessible(field);

		try {
			// An IllegalAccessException is caught and dropped, so the call returns normally with
			// the field unchanged.
			field.set(target, value);
		} catch (IllegalAccessException e) {
			;
		}
	}

	/**
	 * 获取屏幕方向
	 */
	public static int getScreenOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Reads the current display size on every call, unlike the cached sWidth and sHeight.
		// Equal sides report ORIENTATION_SQUARE.
		if (display.getWidth() == display.getHeight()) {
			return Configuration.ORIENTATION_SQUARE;
		}
		return display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
				: Configuration.ORIENTATION_LANDSCAPE;
	}

    /** 从assets目录中读取图片*/
	public static Drawable DRAWABLEFROMASSETS(final String f,final DIRECTORY directory,final Context context,final float scale){
		// Returns null without touching the assets when the context is null or the name is empty.
		if(context == null || TextUtils.isEmpty(f)){
			return null;
		}
		Drawable drawable = null;
		Bitmap bitmap = null;
		byte[] chunk = null;
		try{
			// The path is the folder prefix plus the name: COMMON with "a.png" opens
			// "Common/a.png".
			bitmap = BitmapFactory.decodeStream(context.getAssets().open(getDirectory(directory)+f));
			// 是否是点九图片
			if (bitmap != null) {
				// The name must contain ".9.png" or ".9.PNG" after position 0. A valid chunk
				// returns a NinePatchDrawable right away, never scaled.
				if(f.indexOf(".9.png") > 0 || f.indexOf(".9.PNG") > 0){
					chunk = bitmap.getNinePatchChunk();
					if (NinePatch.isNinePatchChunk(chunk)) {
						return new NinePatchDrawable(context.getResources(), bitmap,chunk, new Rect(), null);
					}
				}
			}
		     // Scale 1.5 turns a 100x50 bitmap into 150x75. The old bitmap is recycled only when
		     // createScaledBitmap returned a different object.
		     if(scale !=  1 && bitmap != null){
		    	 int width = (int) (bitmap.getWidth() * scale);
		    	 int height = (int) (bitmap.getHeight() * scale);
		    	 
		    	 Bitmap temp = Bitmap.createScaledBitmap(bitmap, width, height, true);
		    	 if (temp != bitmap) {
		    		 bitmap.recycle(); // 回收旧的bitmap
		    		 bitmap = temp;
		    	 }
		     }
		}catch(Exception e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	
		if(null !=  bitmap){
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	/**
	 * Builds a view URI on a fixed base query and appends the parameters from a HashMap, so their
	 * order in the URI is not fixed. cover_id takes URL, while v and video_id take CoverID. The
	 * result is false only when startActivity throws.
	 */
	public static boolean openApp(String name,String url, Context context,String CoverID,String URL){
		boolean isOpenApp = true;
		String qqLiveURl;

		HashMap<String,String> params = new HashMap<String,String>();

		params.put("confid",PlayerSettings.getConfigId());
		params.put("cover_id",URL);
		params.put("v",CoverID);
		params.put("video_id",CoverID);
		Uri.Builder builder = Uri.parse("tenvideo2://?"+"action=7&vip=0&drm=0").buildUpon();

		for (String key : params.keySet()) {
			builder.appendQueryParameter(key, params.get(key));
		}

		qqLiveURl = builder.toString();

		/**通过url打开手机视频页面*/
		if(qqLiveURl != null && qqLiveURl.length() > 0){
			Uri content_url = Uri.parse(qqLiveURl);
			Intent qqLivie = new Intent(Intent.ACTION_VIEW, content_url);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
			qqLivie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(qqLivie);
			} catch (Exception e) {
				isOpenApp = false;
			}
		}else{
			openLocalAPP("com.tencent.qqlive",context);
		}
		return isOpenApp;
	}
	/**
	 * Returns true once startActivity returns without an exception.
	 */
	public static boolean openLocalAPP(String packageName,Context context) {
		boolean isOpenApp = false;
		PackageManager pm = context.getPackageManager();

		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			// With no launch intent for the package, the package name itself is used as the intent
			// action, with the default category.
			intent = new Intent(packageName);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
		}
		try{
			// setFlags replaces any flags the launch intent already carried, and NO_HISTORY is
			// then added on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);   		
			context.startActivity(intent);
			isOpenApp = true;
		}catch (Exception e) {
			// On failure, a short toast is shown and false is returned.
			Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
			isOpenApp = false;
		}
		return isOpenApp;
	}
}
