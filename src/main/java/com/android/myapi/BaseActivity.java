/*
 * Base Activity that other screens extend: onCreate forces portrait, hides the window title and
 * loads the shared-preferences helper before handing off to the subclass's onMyCreate. Clicks are
 * routed to myOnClick, and both the hardware back key and title-bar button 2 ask onBackKeyCall
 * whether to stay open. Static helpers start Activities with a slide animation and show toasts or
 * alert dialogs.
 */
package com.android.myapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.utils.DialogUtils;
import com.utils.SharedPreferencesHelper;
import com.widget.TitleBar;

import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public TitleBar titleBar = null;
	public SharedPreferencesHelper preferUtils;
	/*
	 * 开启自定义的Activity
	 */
	public static void startMyActivity(Activity activity, Intent intent, boolean is_finish) {
		// A null intent does nothing at all, including no animation.
		if (intent != null) {
			activity.startActivity(intent);
			if (is_finish) {
				activity.finish();
			}
			// 指定Activity跳转效果
			activity.overridePendingTransition(R.anim.base_translate_in,R.anim.base_old_activity_action);
		}
	}

	public static void startMyActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		startMyActivity(activity, intent, false);
	}
	/*
	 * 开启自定义的Activity
	 */
	public static void startMyActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		// 指定Activity跳转效果
		activity.overridePendingTransition(R.anim.base_translate_in,R.anim.base_old_activity_action);
	}


	public void startMyActivity(Intent intent) {
		startMyActivity(this, intent, false);
	}

	@Override
	public void onClick(View v) {
		// Errors thrown by a subclass's myOnClick are printed and swallowed, so a failing click
		// handler does not crash the screen.
		try {
			this.myOnClick(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void myOnClick(View v) {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Orientation and the no-title feature are set before super.onCreate and before any
			// content view, because requestWindowFeature must be called before content is added.
			if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Set before onMyCreate runs, so subclasses can use preferUtils there.
			preferUtils = SharedPreferencesHelper.getInstance(this);
			super.onCreate(savedInstanceState);
			try {
				// Exceptions from the subclass are printed, and a failed onMyCreate closes the
				// Activity.
				onMyCreate(savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		} catch (Exception e) {
			// Failures in the setup steps are only printed; the Activity stays open.
			e.printStackTrace();
		}

	};

	/**
	 * 数据加载与登录状态的回调
	 */
	public static class BaseCallBack {
		/**
		 * Every callback is an empty default, so a caller overrides only the ones it needs.
		 */
		public void callBackMap(HashMap map) {
		}

		public void callBackList(List<HashMap<String, Object>> dataList) {
		}

		public void loadInfoCallBack(boolean isSuccess) {
		}

		public void logoutCallBack(boolean isSuccess) {
		}
	}

	public abstract void onMyCreate(Bundle savedInstanceState);

	public static void toast(Context context, Object obj) {
		// A null context or object, or text that is empty, shows nothing.
		if (obj != null && context != null) {
			String msg = obj.toString();
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void toast(Context context, int stringId) {
		if (context != null) {
			String msg = context.getString(stringId);
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void toast(Object obj) {
		toast(this, obj);
	}

	public static void toastDialog(Context context, Object obj) {
		if (obj != null && context != null) {
			String msg = obj.toString();
			if (!TextUtils.isEmpty(msg)) {
				// Alert with an empty title, a single confirm button and no listeners.
				DialogUtils.createAlertDialog(context, "", msg, "确定", "", null, null);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key and keeps the Activity open; false finishes it with
			// an exit slide and no entry animation.
			if (onBackKeyCall()) {
				flag = true;
			} else {
				finish();
				// 指定Activity跳转效果
				overridePendingTransition(0, R.anim.base_translate_out);
			}
		} else {
			// Keys other than back get the platform's default handling.
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

	public boolean onBackKeyCall() {
		return false;
	}

	public void setContentView(int layoutResID) {
		// Repeats the portrait and no-title setup before the layout is inflated.
		if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);
		// 自定义头部必须为 R.id.titleBar
		View view = this.findViewById(R.id.titleBar);
		// titleBar stays null when the layout has no TitleBar under that id.
		if (view != null && view instanceof TitleBar) {
			titleBar = (TitleBar) view;
			// Button index 2 gets the same back handling as the hardware key, minus the exit
			// animation.
			titleBar.setButtonListener(2, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!onBackKeyCall()) {
						finish();
					}
				}
			});
		}
	}

}
