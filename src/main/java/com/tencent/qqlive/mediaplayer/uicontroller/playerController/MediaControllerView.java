package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.log.LogUtil2;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.BatteryView;
import com.tencent.qqlive.mediaplayer.uicontroller.DefnInfoUI;
import com.tencent.qqlive.mediaplayer.uicontroller.DigitalClock;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IMediaControllerView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Outside code drives this view through the IMediaControllerView methods: Adcomplete, startInit,
 * playTimer, stopTimer, preparedDanmu, setViewVisibility and addViewTo.
 */
public class MediaControllerView extends FrameLayout implements
		IMediaControllerView {
	/**
	 * Every time label in this class uses TIME_FORMAT_WITHOUT_HOUR, so a long video shows total
	 * minutes rather than hours, for example 83:45.
	 */
	protected static final String TIME_FORMAT_WITHOUT_HOUR = "%02d:%02d";
	protected static final String TIME_FORMAT_WITH_HOUR = "%d:%02d:%02d";
	/** 无效 */
	public static final int DISABLE = -1;

	/** 静止 */
	public static final int IDLE = 0;

	/** 水平方向滑动 */
	public static final int SCROLL_HORIZONTAL = 2;
	/** 垂直方向滑动 */
	public static final int SCROLL_VERTICAL = 3;

	/**
	 * Written by setCurrentTime; the time labels themselves are built from listener positions
	 * inside the UPDATETIMER handler.
	 */
	protected int mMin, mSec;
	/**
	 * Drives the start/pause button: PLAY_IDLE before the first start, PLAY_START while playing,
	 * PLAY_PAUSE after a pause or an ad ends, and PLAY_END after stopTimer.
	 */
	VideoState mVideoState = VideoState.PLAY_IDLE;
	public enum VideoState {
		PLAY_START, PLAY_PAUSE, PLAY_IDLE, PLAY_END;
	}

	public enum BannarState {
		NODOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED;
	}

	/**
	 * Chooses the banner's content and its click action. getBannarState sets it from the installed
	 * package and the APK on disk; a click on the banner moves it to DOWNLOADING.
	 */
	BannarState mBannarState = BannarState.NODOWNLOAD;

	Context mContext;
	ImageView mStartPauseButton;
	TextView mCurrentPlayTimeBefore, mCurrentPlayTime, mDanmu;
	private TextView mTimeView, mTotleTime, mDefination, mTitle,
			mProgeressView, mProgressTextView, mBannarText, mBannarImage;

	SeekBar mPlaySeekBar;
	List<DefnInfoUI> mDefnInfoUIs;
	private ImageView dragTime, gesture, mScreenShotBtn, mFullScreen, mBack,
			mMore;
	private ProgressBar mProgressBar;
	/*********************************************************************************
	 * 整体的UI
	 *********************************************************************************/
	private TextView mEpisode;
	// GridView
	private GridView mEspiGridView;
	/**
	 * Configuration flags read in the constructor. When mHaveBannar is false mBannarLayout is
	 * never built, so the code checks this flag before touching the banner.
	 */
	boolean mHaveBannar = true;
	private boolean mHaveScreenShot = false, mHaveController = true;
	private Boolean mIsLimit = false;
	LinearLayout mBannarLayout, mDefnLayout, mEspiLayout, mShowMoreLayout,
			mTitleLayout;
	private LinearLayout mControllerLayout, mScreenShotLayout, mPowerLayout,
			mVoiceLayout, mGesturePlayLayout;
	Animation mFadeInAnim;
	private Animation mFadeOutAnim;
	private Timer mTimer;
	/**
	 * True while the bars are treated as shown. Taps use it to choose between hiding and showing,
	 * and createBannarUI uses it to decide whether the banner sits above the bottom bar.
	 */
	private boolean mIsShowController = true;
	private float scaleRate = 1.0f;
	private boolean mScale = false;
	private int mAxis = 0;
	private BatteryView mPower;
	/**
	 * Set by showMore while a side panel is open, so HIDE_CONTROLLER leaves the bars up and a tap
	 * closes the panel through dealview instead of toggling the bars.
	 */
	boolean mFixController = false;

	/**
	 * Shared by the bars and side panels: a click on empty space in them postpones the DEALVIEW
	 * close by a fresh 5 seconds instead of letting the tap reach this view's own click listener.
	 */
	OnClickListener mLisTodo = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mHandler.removeMessages(DEALVIEW);
			mHandler.sendEmptyMessageDelayed(DEALVIEW, 5000);
		}
	};

	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that built the view. The Timer thread in playTimer only posts messages here, and all view
	 * updates happen on this handler's thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATETIMER:
				if (mPlayListener == null) {
					break;
				}
				// Position and duration come from the listener in milliseconds. The position is
				// clamped at 0 and split into minutes and seconds for the current-time label.
				int time = (int) mPlayListener.getPlayPostion();
				int durption = (int) mPlayListener.getTotlePlayTime();
				// A duration under one second counts as not yet known, and the labels and seek bar
				// are left unchanged.
				if (durption < 1000) {
					return;
				}
				time = time < 0 ? 0 : time;
				// LinearLayout.VERTICAL is 1, the same value as
				// Configuration.ORIENTATION_PORTRAIT, so this is the portrait case. Portrait shows
				// the time label after the seek bar; landscape shows the one before it.
				if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
					mCurrentPlayTime.setText(String
							.format(TIME_FORMAT_WITHOUT_HOUR, time / 1000 / 60,
									time / 1000 % 60));
				} else {
					mCurrentPlayTimeBefore.setText(String
							.format(TIME_FORMAT_WITHOUT_HOUR, time / 1000 / 60,
									time / 1000 % 60));
				}

				// The seek bar runs from 0 to 1000. For example, 30000 ms into a 120000 ms video
				// gives 1000 * 30000 / 120000 = 250. Updates are skipped while the user drags so
				// the thumb does not jump under the finger.
				if (durption != 0 && mControllerLayout != null && !mIsSeeking) {
					mPlaySeekBar.setProgress((int) (1000L * time / durption));
				}
				break;
			// Posted by the playTimer task once less than 10 seconds of the video remain, asking
			// the listener to prepare the next download.
			case PRELOAD:
				mPlayListener.prePareDownLoad();
				break;
			// Both flags are checked so an already hidden bar is not animated again and a bar held
			// open by a side panel stays up.
			case HIDE_CONTROLLER:
				// hide
				if (mIsShowController && !mFixController) {
					mIsShowController = false;
					// hide
					hideController();
				}
				break;
			case HIDE_BANNAR:
				hideBannar();
				break;
			case PLAY_EVENT:
				Adcomplete();
				break;
			case UPDATE_BANNAR:
				updateBANNAR();
				break;
			case UPDATAUI:
				updateUI();
				break;
			case UPDATEBANNAR_DOWNLOAD:
				updateBANNARDownload((Integer) msg.obj);
				break;
			case DEALVIEW:
				dealview();
				break;
			}
		}
	};

	/**
	 * True between the start and end of a seek-bar drag; the UPDATETIMER handler reads it to stop
	 * moving the thumb.
	 */
	protected boolean mIsSeeking = false;

	/**
	 * Seeking happens only when the finger lifts; progress changes during the drag are ignored.
	 */
	SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mIsSeeking = true;
			// The auto-hide timer is cancelled so the bar cannot disappear mid-drag;
			// onStopTrackingTouch posts it again.
			mHandler.removeMessages(HIDE_CONTROLLER);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mIsSeeking = false;
			if (mPlayListener != null) {
				// Converts per-mille progress back to milliseconds: progress 250 on a 120000 ms
				// video seeks to 250 * 120000 / 1000 = 30000 ms.
				mPlayListener.seekPlayOnClick((int) (seekBar.getProgress()
						* mPlayListener.getTotlePlayTime() / 1000));
			}
			resetMessage(HIDE_CONTROLLER, 5 * 1000);
		}
	};

	/**
	 * 广告结束后置为暂停状态并显示控制栏
	 */
	@Override
	public void Adcomplete() {
		// Marks playback as paused with a play icon after an ad, then shows the bars and makes the
		// banner visible without a pending hide.
		if (mStartPauseButton != null) {
			mVideoState = VideoState.PLAY_PAUSE;
			mStartPauseButton.setImageDrawable(setbg("control_icon_play_n.png",
					"control_icon_play_s.png", Utils.DIRECTORY.CONTROLLERBASE));
		}
		showController();
		if (mHaveBannar) {
			if (mBannarLayout != null
					&& mBannarLayout.getVisibility() == View.VISIBLE) {
				mHandler.removeMessages(HIDE_BANNAR);
			} else {
				mBannarLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The steps must run in this order: the banner state is read before createBannarUI because the
	 * banner's content depends on it, and the gesture overlays are added last so they are drawn
	 * over the bars at first layout.
	 */
	public MediaControllerView(Context context, UIControllerListener listener,
			UIconfig uiconfig, Boolean islimit) {
		super(context);
		this.mContext = context;
		this.mPlayListener = listener;
		mConfig = uiconfig.getmCurrentConfig();
		mHaveBannar = mConfig.ismHaveBannar();
		mHaveScreenShot = mConfig.ismHaveScreenShot();
		mHaveController = mConfig.ismHaveController();
		mIsLimit = islimit;
		// Must run before createBannarUI, which builds different content for each BannarState.
		getBannarState();
		// 创建底部Controller
		createControllerUI();
		// 设置不可用
		if (mPlaySeekBar != null) {
			// The seek bar stays disabled until startInit enables it, so no seek can be sent
			// before playback starts.
			mPlaySeekBar.setEnabled(false);
		}
		// 创建顶部的标题TitleController
		createTitleUI();
		if (mHaveBannar) {
			// 创建底部的Bannar
			createBannarUI();
		}
		if (mHaveScreenShot) {
			createCaptureUI();
		}
		// Full screen is derived once from orientation here; mFullScreenLis reads it to choose
		// between entering and leaving full screen.
		if (Utils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			mIsfullScreen = false;
		} else {
			mIsfullScreen = true;
		}
		// The GestureDetector gets taps and scrolls from onTouchEvent. The music-stream maximum
		// volume is cached for the drag-to-volume math in onScroll.
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		VoiceGestureUI();
		ProgressUI();
		// Zero means the first onSizeChanged only sets this to 1 without rebuilding, so the
		// initial layout does not trigger updateUI.
		mChangeState = 0;
		// Fires for taps this view does not consume. With the bar up, only its auto-hide timer
		// restarts; with the bar hidden, only the banner appears, for 5 seconds.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mControllerLayout.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(HIDE_CONTROLLER);
					mHandler.removeMessages(HIDE_BANNAR);
					if (!mFixController) {
						mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER,
								5 * 1000);
					}
				} else {
					if (mHaveBannar) {
						mBannarLayout.setVisibility(View.VISIBLE);
						mHandler.sendEmptyMessageDelayed(HIDE_BANNAR, 5 * 1000);
					}

				}
			}

		});

	}

	/**
	 * Builds the hidden centred overlay shown during a horizontal drag: a direction icon in
	 * gesture and the target time in mProgeressView, both updated by seekRel.
	 */
	private void ProgressUI() {
		mGesturePlayLayout = new LinearLayout(mContext);
		mGesturePlayLayout.setGravity(Gravity.CENTER);

		LinearLayout textLayout = new LinearLayout(mContext);
		textLayout.setGravity(Gravity.CENTER);
		textLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
				"ic_player_controller_bg_new.9.png",
				Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gesture = new ImageView(mContext);
		textLayout.addView(gesture, params);
		mProgeressView = new TextView(mContext);
		mProgeressView.setText("00:00");
		mProgeressView.setTextColor(Color.WHITE);
		mProgeressView.setTextSize(14);
		params.topMargin = (int) (4 * Utils.sDensity);
		textLayout.addView(mProgeressView, params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(int) (90 * Utils.sDensity), (int) (80 * Utils.sDensity));
		params1.gravity = Gravity.CENTER;
		mGesturePlayLayout.addView(textLayout, params1);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params2.gravity = Gravity.CENTER;
		mGesturePlayLayout.setVisibility(View.GONE);
		this.addView(mGesturePlayLayout, params2);
	}

	/**
	 * Builds the hidden centred overlay shown during a vertical drag: a volume icon in dragTime
	 * and a volume percentage in mTimeView, both updated by onScroll.
	 */
	private void VoiceGestureUI() {

		mVoiceLayout = new LinearLayout(mContext);
		mVoiceLayout.setGravity(Gravity.CENTER);

		LinearLayout textLayout = new LinearLayout(mContext);
		textLayout.setGravity(Gravity.CENTER);
		textLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
				"ic_player_controller_bg_new.9.png",
				Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
		textLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dragTime = new ImageView(mContext);
		dragTime.setImageDrawable(Utils.DRAWABLEFROMASSETS(
				"control_volume_center.png",
				Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));
		textLayout.addView(dragTime, params);

		mTimeView = new TextView(mContext);
		// Placeholder text; onScroll overwrites it before the overlay first becomes visible.
		mTimeView.setText("8%");
		mTimeView.setTextColor(Color.WHITE);
		mTimeView.setTextSize(14);
		params.topMargin = (int) (4 * Utils.sDensity);
		textLayout.addView(mTimeView, params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(int) (90 * Utils.sDensity), (int) (80 * Utils.sDensity));
		params1.gravity = Gravity.CENTER;
		mVoiceLayout.addView(textLayout, params1);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params2.gravity = Gravity.CENTER;
		mVoiceLayout.setVisibility(View.GONE);
		this.addView(mVoiceLayout, params2);
	}

	/******************************************************************
	 * 顶部controller
	 * 
	 **************************************************************/
	private void createTitleUI() {
		// The top bar is laid out left to right as back button, title, mDanmu toggle, more button
		// and the battery/clock column. dealTitleView at the end decides which of these show for
		// the current orientation.
		mTitleLayout = new LinearLayout(mContext);
		mTitleLayout.setGravity(Gravity.TOP);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
				"ic_player_controller_bg_new.9.png",
				Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
		mTitleLayout.setOnClickListener(mLisTodo);
		mBack = new ImageView(mContext);
		mBack.setPadding((int) (16 * Utils.sDensity), 0, 0, 0);
		mBack.setImageDrawable(setbg("ic_back_bg_player.png",
				"ic_back_bg_player_s.png", Utils.DIRECTORY.COMMON));
		LinearLayout.LayoutParams boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mBack.setScaleType(ScaleType.CENTER);
		mTitleLayout.addView(mBack, boParams);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(mBackListener);
		// 标题
		mTitle = new TextView(mContext);
		// The title comes from the listener's video info and falls back to an empty string when
		// any part of that chain is null.
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getmTitle() != null) {
			mTitle.setText(mPlayListener.getVideoInfoUI().getmTitle());
		} else {
			mTitle.setText("");
		}
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		} else {
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		mTitle.setTextColor(Color.WHITE);
		mTitle.setSingleLine(true);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT, 0.5f);
		// Tapping the title cancels a pending panel close and restarts the 5-second hide of the
		// bars.
		mTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mHandler.removeMessages(DEALVIEW);
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
			}
		});
		// 加入标题
		mTitleLayout.addView(mTitle, boParams);

		// 弹幕等button
		mDanmu = new TextView(mContext);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		boParams.leftMargin = (int) (12 * Utils.sDensity);
		boParams.rightMargin = (int) (12 * Utils.sDensity);
		boParams.gravity = Gravity.CENTER;
		mDanmu.setGravity(Gravity.CENTER);
		mDanmu.setText("弹幕");
		mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS("bullet_off.png",
				Utils.DIRECTORY.COMMON, mContext, Utils.sDensity * 4 / 5));
		mDanmu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mDanmu.setTextColor(Color.WHITE);
		// The toggle always starts in the off state with the off image; mDanmuListener flips it.
		mIsBullet = false;
		mTitleLayout.addView(mDanmu, boParams);
		mDanmu.setOnClickListener(mDanmuListener);
		// Hidden only when neither the configuration nor preparedDanmu has reported that the
		// feature is available.
		if (mConfig != null && !mConfig.ismHaveDanmu() && !mIsHaveDanmu) {
			mDanmu.setVisibility(View.GONE);
		}

		// 更多按钮
		mMore = new ImageView(mContext);
		mMore.setScaleType(ScaleType.CENTER);
		mMore.setImageDrawable(setbgWithScale("player_morebt_normal.png",
				"player_morebt_hover.png", Utils.DIRECTORY.COMMON,
				2.0f / 3.0f, 2.0f / 3.0f));
		mMore.setPadding((int) (12 * Utils.sDensity),
				0, (int) (12 * Utils.sDensity), 0);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// INVISIBLE rather than GONE keeps the button's space, so the items to its right do not
		// shift.
		if (mConfig != null && !mConfig.ismHaveShowMore()) {
			mMore.setVisibility(View.INVISIBLE);
		}
		mTitleLayout.addView(mMore, boParams);
		mMore.setOnClickListener(mShowMoreListener);
		// 系统
		mPowerLayout = new LinearLayout(mContext);
		mPowerLayout.setGravity(Gravity.CENTER);
		mPowerLayout.setOrientation(LinearLayout.VERTICAL);
		mPower = new BatteryView(mContext);

		mPower.setScaleType(ScaleType.CENTER);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
		mPowerLayout.setGravity(Gravity.CENTER);
		mPowerLayout.addView(mPower, boParams);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

		DigitalClock clock = new DigitalClock(mContext);
		clock.setGravity(Gravity.CENTER);
		clock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		clock.setTextColor(Color.rgb(179, 179, 179));
		mPowerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mHandler.removeMessages(DEALVIEW);
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
			}
		});

		mPowerLayout.addView(clock, boParams);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		boParams.leftMargin = (int) (12 * Utils.sDensity);
		boParams.rightMargin = (int) (16 * Utils.sDensity);
		boParams.gravity = Gravity.CENTER;
		mTitleLayout.addView(mPowerLayout, boParams);

		// The top bar's height follows getCurrentHeigth, matching the bottom bar.
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getCurrentHeigth());
		fParams.gravity = Gravity.TOP;
		this.addView(mTitleLayout, fParams);
		// Applies the orientation rules right away, so in portrait only the back button is left
		// showing.
		dealTitleView(true);
	}

	/**
	 * Bar height is 40 dp in portrait and 52 dp in landscape; at density 2 that is 80 or 104
	 * pixels. The banner margins also use this value so the banner clears the bar.
	 */
	final int getCurrentHeigth() {
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			return (int) (40 * Utils.sDensity);
		} else {
			return (int) (52 * Utils.sDensity);
		}
	}

	/**
	 * 视频出现背景话的Title处理
	 */
	private void dealTitleView(boolean isRequest) {

		// Portrait always shows a transparent bar with only the optional back button, whatever
		// isRequest says. In landscape, isRequest true slides the bar down from -110 px to 0 and
		// restores each item's visibility from the configuration; false slides it back up to -110
		// px.
		final int mMoveDown_RANGE = -110;
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mTitleLayout.setVisibility(View.VISIBLE);
			// Portrait uses the ismHaveBackLiteBtn flag and landscape uses ismHaveBackBtn;
			// dropping the click listener keeps a hidden button from reacting.
			if (mConfig != null && !mConfig.ismHaveBackLiteBtn()) {
				mBack.setVisibility(View.GONE);
				mBack.setOnClickListener(null);
			} else {
				mBack.setVisibility(View.VISIBLE);
			}
			mTitle.setVisibility(View.INVISIBLE);
			mDanmu.setVisibility(View.GONE);
			mMore.setVisibility(View.INVISIBLE);
			mPowerLayout.setVisibility(View.INVISIBLE);
			mTitleLayout.setBackgroundColor(0);
		} else {
			mTitleLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
					"ic_player_controller_bg_new.9.png",
					Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
			if (isRequest) {
				mFadeInAnim = new TranslateAnimation(
						Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
						mMoveDown_RANGE, Animation.ABSOLUTE, 0);
				mFadeInAnim.reset();
				mFadeInAnim.setDuration(100);
				mTitleLayout.setVisibility(View.VISIBLE);
				mTitleLayout.setAnimation(mFadeInAnim);
				if (mConfig != null && !mConfig.ismHaveBackBtn()) {
					mBack.setVisibility(View.GONE);
					mBack.setOnClickListener(null);
				} else {
					mBack.setVisibility(View.VISIBLE);
				}
				mTitle.setVisibility(View.VISIBLE);
				if (mConfig != null && !mConfig.ismHaveDanmu() && !mIsHaveDanmu) {
					mDanmu.setVisibility(View.GONE);
				} else {
					mDanmu.setVisibility(View.VISIBLE);
				}
				if (mConfig != null && !mConfig.ismHaveShowMore()) {
					mMore.setVisibility(View.INVISIBLE);
				} else {
					mMore.setVisibility(View.VISIBLE);
				}
				mPowerLayout.setVisibility(View.VISIBLE);
				mFadeInAnim.startNow();
			} else {
				// The bar stays VISIBLE after this slide; the animation only moves its drawing up
				// by 110 px for 100 ms.
				mFadeOutAnim = new TranslateAnimation(
						Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, mMoveDown_RANGE);
				mFadeOutAnim.reset();
				mFadeOutAnim.setDuration(100);
				mFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
					}
				});
				mTitleLayout.setAnimation(mFadeOutAnim);
				mFadeOutAnim.startNow();
			}
		}

	}

	/***************************************
	 * 创建controller底部Button
	 *****************************************************************/

	private void createControllerUI() {
		// Bottom bar children, left to right: start/pause, the time label before the seek bar
		// (landscape), the seek bar, the time label after it (portrait), total time, full-screen
		// (portrait), definition and episode labels (landscape). The label shown in each case
		// depends on orientation, configuration and the play type.
		mControllerLayout = new LinearLayout(mContext);
		mControllerLayout.setGravity(Gravity.BOTTOM);
		mControllerLayout.setOrientation(LinearLayout.HORIZONTAL);
		mControllerLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
				"ic_player_controller_bg_new.9.png",
				Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
		mControllerLayout.setOnClickListener(mLisTodo);
		mStartPauseButton = new ImageView(mContext);

		// The icon follows mVideoState, so a bar rebuilt by updateUI during playback still shows
		// pause.
		if (mVideoState == VideoState.PLAY_START) {
			mStartPauseButton.setImageDrawable(setbg(
					"control_icon_pause_n.png", "control_icon_pause_s.png",
					Utils.DIRECTORY.CONTROLLERBASE));
		} else {
			mStartPauseButton.setImageDrawable(setbg("control_icon_play_n.png",
					"control_icon_play_s.png", Utils.DIRECTORY.CONTROLLERBASE));
		}

		int leftSize = 0;
		int rightSize = 0;
		// Landscape uses 18/14 dp side padding and portrait 22.5/18 dp.
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
			leftSize = (int) (18 * Utils.sDensity);
			rightSize = (int) (14 * Utils.sDensity);
		} else {
			leftSize = (int) (22.5 * Utils.sDensity);
			rightSize = (int) (18 * Utils.sDensity);
		}
		mStartPauseButton.setPadding(leftSize, 0, rightSize, 0);
		LinearLayout.LayoutParams boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mStartPauseButton.setScaleType(ScaleType.CENTER);
		mControllerLayout.addView(mStartPauseButton, boParams);

		mStartPauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PLAY_PAUSE resumes and restarts both the hide timer and the one-second
				// UPDATETIMER refresh. PLAY_START pauses and cancels both. PLAY_END restarts
				// playback. PLAY_IDLE calls getfullstart for the first start.
				if (mVideoState == VideoState.PLAY_PAUSE) {
					if (mPlayListener != null) {
						mPlayListener.restart();
						mVideoState = VideoState.PLAY_START;
						mStartPauseButton
								.setImageDrawable(setbg(
										"control_icon_pause_n.png",
										"control_icon_pause_s.png",
										Utils.DIRECTORY.CONTROLLERBASE));
						if (mHandler != null) {
							mHandler.removeMessages(HIDE_CONTROLLER);
							mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER,
									5 * 1000);
						}
						if (mHandler != null) {
							mHandler.removeMessages(UPDATETIMER);
							mHandler.sendEmptyMessageDelayed(UPDATETIMER,
									1 * 1000);
						}
					}
				} else if (mVideoState == VideoState.PLAY_START) {
					if (mPlayListener != null) {
						// While paused no UPDATETIMER or HIDE_CONTROLLER is pending, so the bar
						// stays up and the time labels hold still.
						mPlayListener.pause();
						mVideoState = VideoState.PLAY_PAUSE;
						mStartPauseButton.setImageDrawable(setbg(
								"control_icon_play_n.png",
								"control_icon_play_s.png",
								Utils.DIRECTORY.CONTROLLERBASE));
						if (mHandler != null) {
							mHandler.removeMessages(UPDATETIMER);
						}
						if (mHandler != null) {
							mHandler.removeMessages(HIDE_CONTROLLER);
						}
					}
				} else if (mVideoState == VideoState.PLAY_END) {
					if (mStartPauseButton != null)
						mStartPauseButton.setImageDrawable(setbg(
								"control_icon_pause_n.png",
								"control_icon_pause_s.png",
								Utils.DIRECTORY.CONTROLLERBASE));
					if (mPlayListener != null) {
						mVideoState = VideoState.PLAY_START;
						mPlayListener.restart();
					}
				} else {
					if (mPlayListener != null) {
						mPlayListener.getfullstart();
					}
				}
			}
		});

		// 时间在前面
		mCurrentPlayTimeBefore = new TextView(mContext);
		LinearLayout.LayoutParams boTimeParamsBefore = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mCurrentPlayTimeBefore.setGravity(Gravity.CENTER);
		// The label stays at 00:00 until the UPDATETIMER handler writes the real position.
		mCurrentPlayTimeBefore.setText("00:00");
		mCurrentPlayTimeBefore.setTextColor(Color.rgb(255, 255, 255));
		int timeLeftSize = (int) (10 * Utils.sDensity);
		int timeRightSize = (int) (10 * Utils.sDensity);
		mCurrentPlayTimeBefore
				.setPadding(timeLeftSize, 0, timeRightSize, 0);
		boTimeParamsBefore.rightMargin = (int) (10 * Utils.sDensity);
		mControllerLayout.addView(mCurrentPlayTimeBefore, boTimeParamsBefore);
		// Portrait hides the leading label; the UPDATETIMER handler writes the trailing
		// mCurrentPlayTime there instead.
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mCurrentPlayTimeBefore.setVisibility(View.GONE);
		}
		mCurrentPlayTimeBefore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.removeMessages(DEALVIEW);
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
			}
		});
		LinearLayout seekbar = new LinearLayout(mContext);
		seekbar.setGravity(Gravity.CENTER);
		seekbar.setOrientation(LinearLayout.HORIZONTAL);
		// 进度条
		mPlaySeekBar = new SeekBar(mContext);
		int pLeftSize = (int) (10 * Utils.sDensity);
		int pRightSize = (int) (10 * Utils.sDensity);
		mPlaySeekBar.setPadding(pLeftSize, 0, pRightSize, 0);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		mPlaySeekBar.setMinimumHeight((int) (3 * Utils.sDensity));
		mPlaySeekBar.setIndeterminate(false);
		// The theme's progress layers are replaced one by one by id, keeping their order: the
		// background and secondary-progress layers both get the same background asset, and the
		// progress layer gets this player's asset.
		LayerDrawable layerDrawable = (LayerDrawable) mPlaySeekBar
				.getProgressDrawable();
		Drawable dbackgroud = null, dprogress = null;
		Drawable[] drawables = new Drawable[layerDrawable.getNumberOfLayers()];
		for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
			switch (layerDrawable.getId(i)) {
			case android.R.id.background: {

				dbackgroud = Utils.DRAWABLEFROMASSETS(
						"setting_bright_seekbar_background_1.9.png",
						Utils.DIRECTORY.COMMON, mContext, 3 * Utils.sDensity / 2);
				drawables[i] = dbackgroud;

				break;
			}
			case android.R.id.progress: {
				Drawable tprogress = layerDrawable.getDrawable(i);
				dprogress = Utils.DRAWABLEFROMASSETS(
						"progress_bg04.9.png",
						Utils.DIRECTORY.CONTROLLERBASE, mContext, 3 * Utils.sDensity / 2);
				// The new progress image is wrapped in a left-anchored horizontal ClipDrawable so
				// the level set by the ProgressBar clips it to the played width. The old layer's
				// level is copied so the first draw matches.
				ClipDrawable ckDrawable = new ClipDrawable(dprogress,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				ckDrawable.setLevel(tprogress.getLevel());
				drawables[i] = ckDrawable;
				break;
			}
			case android.R.id.secondaryProgress: {
				dbackgroud = Utils.DRAWABLEFROMASSETS(
						"setting_bright_seekbar_background_1.9.png",
						Utils.DIRECTORY.COMMON, mContext, 3 * Utils.sDensity / 2);
				drawables[i] = dbackgroud;
			}
			}
		}
		layerDrawable = new LayerDrawable(drawables);
		mPlaySeekBar.setProgressDrawable(layerDrawable);

		mPlaySeekBar.setFocusable(true);
		Drawable tdl = null;
		// The thumb image is scaled by 0.45 × density in portrait and 0.5 × density in landscape.
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			tdl = Utils.DRAWABLEFROMASSETS("progress_button.png",
					Utils.DIRECTORY.CONTROLLERBASE, mContext, 9 * Utils.sDensity / 20);

		} else {
			tdl = Utils.DRAWABLEFROMASSETS("progress_button.png",
					Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2);
		}
		mPlaySeekBar.setThumb(tdl);
		// A range of 0–1000 gives per-mille progress; the UPDATETIMER handler, onStopTrackingTouch
		// and seekRel all convert with this factor.
		mPlaySeekBar.setMax(1000);
		// A thumb offset of half the thumb width lets the thumb centre reach both ends of the
		// track.
		mPlaySeekBar.setThumbOffset(tdl.getIntrinsicWidth() / 2);

		seekbar.addView(mPlaySeekBar, boParams);
		// 部分系统的SeekBar带有圆角开关，这里将其关闭
		try {
			Method method = mPlaySeekBar.getClass()
					.getMethod("setEnableRoundCorner", boolean.class);
			method.invoke(mPlaySeekBar, false);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		mPlaySeekBar.setSecondaryProgress(0);
		// Writes the ProgressBar's mOnlyIndeterminate field through Utils.setFieldValue, along
		// with setIndeterminate(false) above, so the bar draws as a determinate progress bar.
		Utils.setFieldValue(mPlaySeekBar, "mOnlyIndeterminate", new Boolean(false));
		mPlaySeekBar.setOnSeekBarChangeListener(mSeekBarListener);
		// The wrapper takes a base width of 200 px plus weight 1, so it absorbs all space left
		// over by the fixed-width labels.
		boParams = new LinearLayout.LayoutParams(200,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		mControllerLayout.addView(seekbar, boParams);

		// 时间录播
		mCurrentPlayTime = new TextView(mContext);
		LinearLayout.LayoutParams boTimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mCurrentPlayTime.setGravity(Gravity.CENTER);
		mCurrentPlayTime.setText("00:00");
		mCurrentPlayTime.setTextColor(Color.rgb(255, 255, 255));
		timeLeftSize = (int) (10 * Utils.sDensity);
		timeRightSize = (int) (10 * Utils.sDensity);
		mCurrentPlayTimeBefore.setPadding(timeLeftSize, 0, 0, 0);
		boTimeParams.leftMargin = (int) (10 * Utils.sDensity);
		mCurrentPlayTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.removeMessages(DEALVIEW);
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
			}
		});
		mControllerLayout.addView(mCurrentPlayTime, boTimeParams);
		// Landscape hides the trailing label; the leading mCurrentPlayTimeBefore carries the time
		// there.
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
			mCurrentPlayTime.setVisibility(View.GONE);
		}
		mTotleTime = new TextView(mContext);
		LinearLayout.LayoutParams boTotleTimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mTotleTime.setGravity(Gravity.CENTER);
		// mLastTotleTime survives updateUI rebuilds, so a rebuilt bar shows the known total
		// instead of zeros.
		if (mLastTotleTime != 0) {
			setTotalTime(mLastTotleTime);
		} else {

			if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
				mTotleTime.setText("00:00");
			} else {
				// Portrait shows the total right after the current time, so it carries a leading
				// slash, as in 01:05/23:40.
				mTotleTime.setText("/00:00");
			}
		}

		mTotleTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.removeMessages(DEALVIEW);
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
			}
		});
		mTotleTime.setTextColor(Color.rgb(136, 136, 136));
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
			boTotleTimeParams.leftMargin = (int) (15 * Utils.sDensity);
		}
		boTotleTimeParams.rightMargin = (int) (15 * Utils.sDensity);
		mControllerLayout.addView(mTotleTime, boTotleTimeParams);
		mFullScreen = new ImageView(mContext);

		// The full-screen image is scaled by half the density in both orientations.
		mFullScreen.setImageDrawable(setbgWithScale(
				"control_icon_full_screen_n.png",
				"control_icon_full_screen_p.png",
				Utils.DIRECTORY.CONTROLLERBASE, 0.5f, 0.5f));

		mFullScreen.setPadding((int) (9 * Utils.sDensity),
				0, (int) (18 * Utils.sDensity), 0);
		leftSize = (int) (9 * Utils.sDensity);
		rightSize = (int) (18 * Utils.sDensity);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mFullScreen.setScaleType(ScaleType.CENTER);

		mControllerLayout.addView(mFullScreen, boParams);
		mFullScreen.setOnClickListener(mFullScreenLis);
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
			// Only portrait shows the full-screen button; in landscape the view is already full
			// screen.
			mFullScreen.setVisibility(View.GONE);
		}
		// ColorStateList takes the first state set that matches, so pressed and focused come
		// before plain enabled, and EMPTY_STATE_SET is the fallback. The first color goes to
		// pressed and focused and white to the rest.
		int[][] states = new int[][] { PRESSED_ENABLED_STATE_SET,
				ENABLED_FOCUSED_STATE_SET, ENABLED_STATE_SET,
				FOCUSED_STATE_SET, EMPTY_STATE_SET };
		int[] colors = new int[] { Color.parseColor("#FF7F00"),
				Color.parseColor("#FF7F00"), Color.parseColor("#FFFFFF"),
				Color.parseColor("#FF7F00"), Color.parseColor("#FFFFFF") };
		ColorStateList colorList = new ColorStateList(states, colors);

		mDefination = new TextView(mContext);
		leftSize = (int) (18 * Utils.sDensity);
		rightSize = (int) (15 * Utils.sDensity);
		mDefination.setPadding(leftSize, 0, rightSize, 0);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getmCurDefn() != null
				&& mPlayListener.getVideoInfoUI().getmCurDefn()
						.getmDefnShowName() != null) {
			// Only the first two characters of the current definition's display name are shown;
			// otherwise a fixed default label is used.
			mDefination.setText(mPlayListener.getVideoInfoUI().getmCurDefn()
					.getmDefnShowName().substring(0, 2));
		} else {
			mDefination.setText("标清");
		}

		mDefination.setTextColor(colorList);
		mDefination.setGravity(Gravity.CENTER);

		mControllerLayout.addView(mDefination, boParams);
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mDefination.setVisibility(View.GONE);
		}

		if (mConfig != null) {
			if (!mConfig.ismHaveDefn()) {
				mDefination.setVisibility(View.GONE);
			}
		}
		mDefination.setOnClickListener(mDefnClickListener);
		mEpisode = new TextView(mContext);
		leftSize = (int) (15 * Utils.sDensity);
		rightSize = (int) (15 * Utils.sDensity);
		mEpisode.setPadding(leftSize, 0, rightSize, 0);
		boParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The label uses the listener's item type when present, else a fixed default. It is hidden
		// when the configuration disables episodes, when the listener has no episode info, or in
		// portrait.
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getVideoItemType() != null) {
			mEpisode.setText(mPlayListener.getVideoInfoUI().getVideoItemType());
		} else {
			mEpisode.setText("剧集");
		}
		mEpisode.setSingleLine(true);
		mEpisode.setTextColor(colorList);
		mEpisode.setGravity(Gravity.CENTER);
		if (mConfig != null) {
			if (!mConfig.ismHaveEspi()) {
				mEpisode.setVisibility(View.GONE);
			}
		}
		if (mPlayListener != null && mPlayListener.getEpisodeInfo() == null) {
			mEpisode.setVisibility(View.GONE);
		}
		// The episode panel is built only once, from the first construction that has episode info;
		// later rebuilds of the bar reuse it. startInit builds another one.
		if (mEspiLayout == null) {
			if (mPlayListener != null && mPlayListener.getEpisodeInfo() != null) {
				espiListShow(mPlayListener.getEpisodeInfo());
			} else {
				LogUtil2.log(FILENAME, 0, 50, TAG,
						"暂时没有剧集信息");
			}
		}

		mControllerLayout.addView(mEpisode, boParams);
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mEpisode.setVisibility(View.GONE);
		}
		// Time labels are 13 dp in both orientations; the episode and definition labels are 14 dp
		// in portrait and 15 dp in landscape.
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mCurrentPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mCurrentPlayTimeBefore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mTotleTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mEpisode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mDefination.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		} else {
			mCurrentPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mTotleTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mCurrentPlayTimeBefore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mEpisode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mDefination.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
		mEpisode.setOnClickListener(mespiClickListener);
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getCurrentHeigth());
		fParams.gravity = Gravity.BOTTOM;
		// deallive runs before the bar is attached, so for play type 1 the time and seek views
		// never appear.
		deallive();
		this.addView(mControllerLayout, fParams);
	}

	/**
	 * Slides out whichever side panels are visible, the definition and episode panels from x 300
	 * to 600 and the more panel from 0 to 600. mFadeOutAnimlis hides them when each slide ends. It
	 * then clears mFixController, shows the bars and banner, and posts a single fresh 5-second
	 * HIDE_CONTROLLER.
	 */
	final void dealview() {
		if (mDefnLayout != null && mDefnLayout.getVisibility() == View.VISIBLE) {
			mFadeOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 300.0f,
					Animation.ABSOLUTE, 600.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
			mFadeOutAnim.reset();
			mFadeOutAnim.setDuration(200);
			mFadeOutAnim.setAnimationListener(mFadeOutAnimlis);
			mDefnLayout.setAnimation(mFadeOutAnim);
			mFadeOutAnim.startNow();
		}
		if (mEspiLayout != null
				&& mEspiLayout.getVisibility() == View.VISIBLE) {
			mFadeOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 300.0f,
					Animation.ABSOLUTE, 600.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
			mFadeOutAnim.reset();
			mFadeOutAnim.setDuration(200);
			mFadeOutAnim.setAnimationListener(mFadeOutAnimlis);
			mEspiLayout.setAnimation(mFadeOutAnim);
			mFadeOutAnim.startNow();

		}
		if (mShowMoreLayout != null
				&& mShowMoreLayout.getVisibility() == View.VISIBLE) {
			mFadeOutAnim = new TranslateAnimation(Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 600.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
			mFadeOutAnim.reset();
			mFadeOutAnim.setDuration(200);
			mFadeOutAnim.setAnimationListener(mFadeOutAnimlis);
			mShowMoreLayout.setAnimation(mFadeOutAnim);
			mFadeOutAnim.startNow();

		}
		// Cleared before showController and the reposted hide, so the HIDE_CONTROLLER sent 5
		// seconds later is allowed to hide the bars.
		mFixController = false;
		mHandler.removeMessages(DEALVIEW);
		mHandler.removeMessages(HIDE_CONTROLLER);
		showController();
		if (mHaveBannar) {
			mBannarLayout.setVisibility(View.VISIBLE);
			if (mBannarLayout != null
					&& mBannarLayout.getVisibility() == View.VISIBLE) {
				mHandler.removeMessages(HIDE_BANNAR);
			} else {
				mBannarLayout.setVisibility(View.VISIBLE);
			}
		}
		mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
	}

	/**
	 * The end callback sets all three side panels to GONE at once, since dealview may start
	 * several slides and any of them finishing should leave no panel showing.
	 */
	private Animation.AnimationListener mFadeOutAnimlis = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			if (mDefnLayout != null) {
				mDefnLayout.setVisibility(View.GONE);
			}
			if (mEspiLayout != null) {
				mEspiLayout.setVisibility(View.GONE);
			}
			if (mShowMoreLayout != null) {
				mShowMoreLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The banner layout has two forms. DOWNLOADING gives a vertical stack with a percentage text
	 * and a progress bar; every other state gives an icon plus two text lines chosen by state and
	 * mIsLimit. Its size and margins depend on orientation and on whether the bars are shown.
	 */
	private void createBannarUI() {
		mBannarLayout = new LinearLayout(mContext);
		mBannarLayout.setGravity(Gravity.CENTER);
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius((int) (50 * Utils.sDensity));
		gd.setColor(Color.rgb(25, 25, 25));// 定义填充颜色
		// The alpha is 0.95 × 255 = 242.25, truncated to 242, over a dark rounded fill.
		gd.setAlpha(Float.valueOf(0.95f * 255).intValue());

		mBannarLayout.setBackgroundDrawable(gd);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 50);
		if (mBannarState == BannarState.DOWNLOADING) {
			mBannarLayout.setOrientation(LinearLayout.VERTICAL);
			mProgressTextView = new TextView(mContext);
			// Starts at zero; updateBANNARDownload rewrites the text and progress as progress
			// reports arrive.
			mProgressTextView.setText("下载中 " + "00" + "%");
			mProgressTextView.setAlpha(255);

			mProgressTextView.setTextColor(Color.WHITE);
			mProgressTextView.setGravity(Gravity.CENTER);
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (16 * Utils.sDensity));
			} else {
				mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (20 * Utils.sDensity));

			}
			mProgressTextView.getPaint().setFakeBoldText(true);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			mBannarLayout.addView(mProgressTextView, params);

			LinearLayout lprogress = new LinearLayout(mContext);
			lprogress.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

			mBannarLayout.addView(lprogress, params);
			mProgressBar = new ProgressBar(mContext, null,
					android.R.attr.progressBarStyleHorizontal);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 5);
			params1.gravity = Gravity.CENTER;
			params1.leftMargin = (int) (22 * Utils.sDensity);
			params1.rightMargin = (int) (22 * Utils.sDensity);
			mProgressBar.setMinimumHeight(1);
			mProgressBar.setMax(100);
			mProgressBar.setProgress(0);
			Drawable dbackgroud = null, dprogress = null;
			// The same layer replacement as the seek bar, but with a separate progress asset, on a
			// 0–100 bar that updateBANNARDownload fills.
			LayerDrawable layerDrawable = (LayerDrawable) mProgressBar
					.getProgressDrawable();
			Drawable[] drawables = new Drawable[layerDrawable
					.getNumberOfLayers()];
			for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
				switch (layerDrawable.getId(i)) {
				case android.R.id.background: {
					dbackgroud = Utils.DRAWABLEFROMASSETS(
							"setting_bright_seekbar_background_1.9.png",
							Utils.DIRECTORY.COMMON, mContext, 3 * Utils.sDensity / 2);
					drawables[i] = dbackgroud;

					break;
				}
				case android.R.id.progress: {
					Drawable tprogress = layerDrawable.getDrawable(i);
					dprogress = Utils.DRAWABLEFROMASSETS(
							"setting_bright_seekbar_progress.9.png",
							Utils.DIRECTORY.COMMON, mContext, 3 * Utils.sDensity / 2);
					ClipDrawable ckDrawable = new ClipDrawable(dprogress,
							Gravity.LEFT, ClipDrawable.HORIZONTAL);
					ckDrawable.setLevel(tprogress.getLevel());
					drawables[i] = ckDrawable;
					break;
				}
				case android.R.id.secondaryProgress: {
					dbackgroud = Utils.DRAWABLEFROMASSETS(
							"setting_bright_seekbar_background_1.9.png",
							Utils.DIRECTORY.COMMON, mContext, 3 * Utils.sDensity / 2);
					drawables[i] = dbackgroud;
				}
				}
			}
			layerDrawable = new LayerDrawable(drawables);
			mProgressBar.setProgressDrawable(layerDrawable);
			lprogress.addView(mProgressBar, params1);

		} else {
			mBannarLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout lparent = new LinearLayout(mContext);
			lparent.setOrientation(LinearLayout.VERTICAL);
			ImageView imagelogo = new ImageView(mContext);
			mBannarText = new TextView(mContext);
			mBannarText.setGravity(Gravity.CENTER);
			mBannarText.setAlpha(255);

			mBannarText.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams textparams;
			// The icon scale is half the density in portrait and 0.55 × density in landscape.
			float tSize = Utils.sDensity;
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				textparams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (16 * Utils.sDensity));
				tSize = Utils.sDensity / 2;
			} else {
				textparams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (20 * Utils.sDensity));
				tSize = 11 * Utils.sDensity / 20;
			}
			lparent.addView(mBannarText, textparams);
			mBannarImage = new TextView(mContext);
			mBannarImage.setTextColor(Color.WHITE);
			mBannarImage.setAlpha(255);
			mBannarImage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			lparent.addView(mBannarImage, textparams);
			String strBanner = "";
			Drawable dText = null;
			// DOWNLOADED offers an install action. INSTALLED and NODOWNLOAD use the first-line
			// text picked by mIsLimit and differ in icon and second line.
			if (mBannarState == BannarState.DOWNLOADED) {
				dText = Utils.DRAWABLEFROMASSETS("icon_ok.png",
						Utils.DIRECTORY.COMMON, mContext, tSize);
				strBanner = "点击安装";
				mBannarImage.setText("腾讯视频等你");
			} else if (mBannarState == BannarState.INSTALLED) {
				dText = Utils.DRAWABLEFROMASSETS("icon_open.png",
						Utils.DIRECTORY.COMMON, mContext, tSize);
				if (mIsLimit) {
					strBanner = "看完整版";
				} else {
					strBanner = "更多推荐";
				}
				mBannarImage.setText("打开腾讯视频");

			} else {
				dText = Utils.DRAWABLEFROMASSETS("icon_download.png",
						Utils.DIRECTORY.COMMON, mContext, tSize);
				if (mIsLimit) {
					strBanner = "看完整版";
				} else {
					strBanner = "更多推荐";
				}
				mBannarImage.setText("下载腾讯视频");

			}
			mBannarText.getPaint().setFakeBoldText(true);
			mBannarText.setText(strBanner);
			mBannarText.setTextColor(Color.rgb(255, 112, 0));
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				mBannarImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				mBannarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			} else {
				mBannarImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				mBannarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			}
			imagelogo.setImageDrawable(dText);
			mBannarLayout.addView(imagelogo);
			mBannarLayout.addView(lparent);
		}
		// Landscape is 125 × 45 dp and portrait 115 × 38 dp. With the bars shown, the bottom
		// margin lifts the banner above the bottom bar, for example 52 + 5 = 57 dp in landscape.
		FrameLayout.LayoutParams fParams;
		final int bannar_height = 45;
		final int bannar_width = 125;
		if (!mIsShowController) {
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				fParams = new FrameLayout.LayoutParams(
						(int) ((bannar_width - 10) * Utils.sDensity),
						(int) ((bannar_height - 7) * Utils.sDensity));
				fParams.rightMargin = (int) (5 * Utils.sDensity);
				fParams.bottomMargin = (int) (5 * Utils.sDensity);

			} else {
				fParams = new FrameLayout.LayoutParams(
						(int) (bannar_width * Utils.sDensity),
						(int) (bannar_height * Utils.sDensity));
				fParams.bottomMargin = (int) (10 * Utils.sDensity);
				fParams.rightMargin = (int) (15 * Utils.sDensity);
			}
		} else {
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				fParams = new FrameLayout.LayoutParams(
						(int) ((bannar_width - 10) * Utils.sDensity),
						(int) ((bannar_height - 7) * Utils.sDensity));
				fParams.bottomMargin = getCurrentHeigth()
						+ (int) (4 * Utils.sDensity);
				fParams.rightMargin = (int) (5 * Utils.sDensity);
			} else {
				fParams = new FrameLayout.LayoutParams(
						(int) (bannar_width * Utils.sDensity),
						(int) (bannar_height * Utils.sDensity));
				fParams.bottomMargin = getCurrentHeigth()
						+ (int) (5 * Utils.sDensity);
				fParams.rightMargin = (int) (15 * Utils.sDensity);
			}
		}
		fParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The click action depends on mBannarState at the time of the click, so recreating the
		// banner with updateBANNAR is enough to change it.
		mBannarLayout.setOnClickListener(mDownloadOrLauch);
		this.addView(mBannarLayout, fParams);

	}

	private void createCaptureUI() {
		// The screenshot button sits at the right edge, vertically centred. It is hidden in
		// portrait and otherwise shown and hidden with the bars in landscape.
		mScreenShotLayout = new LinearLayout(mContext);
		mScreenShotLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		mScreenShotBtn = new ImageView(mContext);
		mScreenShotBtn.setImageDrawable(Utils.DRAWABLEFROMASSETS(
				"screen_shot.png", Utils.DIRECTORY.CONTROLLERBASE,
				mContext, Utils.sDensity / 2));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (79 * Utils.sDensity), (int) (60 * Utils.sDensity));

		mScreenShotBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}

		});

		mScreenShotLayout.addView(mScreenShotBtn, params);
		this.addView(mScreenShotLayout);
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mScreenShotLayout.setVisibility(View.GONE);
			mScreenShotBtn.setOnClickListener(null);
		}

	}

	/*****************************************************************************
	 * 点击事件
	 ***********************************************************************************/
	boolean mIsfullScreen = false;
	private int mChangeState = 0;

	/**
	 * Chooses the listener call by mIsfullScreen, which the constructor derives from orientation.
	 */
	OnClickListener mFullScreenLis = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (mPlayListener != null) {
				if (!mIsfullScreen) {
					mPlayListener.fullscreenOnClick();
				} else {
					mPlayListener.fullscreenExitOnClick();
				}

			}
		}
	};

	/*
	 * 设置播放时间
	 */
	final void setCurrentTime(int min, int sec) {
		mSec = sec;
		mMin = min;
	}

	/*
	 * setTotleTime 设置片长
	 * 
	 * @param time
	 */
	int mLastTotleTime = 0;

	/**
	 * Stores the total so rebuilt bars can restore it. For example 5025000 ms is 5025 s, written
	 * as 83:45 in landscape and /83:45 in portrait.
	 */
	private void setTotalTime(int time) {
		mLastTotleTime = time;

		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			mTotleTime
					.setText("/"
							+ String.format(TIME_FORMAT_WITHOUT_HOUR, time
									/ 1000 / 60, time / 1000 % 60));
		} else {
			mTotleTime
					.setText(String.format(TIME_FORMAT_WITHOUT_HOUR, time
							/ 1000 / 60, time / 1000 % 60));

		}

	}

	/*
	 * hideController 隐藏边框布局
	 */

	final void hideController() {
		// Sets the bottom bar to GONE right away and attaches a 100 ms slide of 110 px downward,
		// hides the top bar through dealTitleView(false), hides the landscape screenshot button
		// and moves the banner.
		mIsShowController = false;
		mFadeOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 110.0f);
		mFadeOutAnim.reset();
		mFadeOutAnim.setDuration(100);
		mControllerLayout.setVisibility(View.GONE);
		mControllerLayout.setAnimation(mFadeOutAnim);
		mFadeOutAnim.startNow();
		dealTitleView(false);
		if (mHaveScreenShot) {
			if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
				mScreenShotLayout.setVisibility(View.GONE);
			}
		}
		if (mHaveBannar) {
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				// Portrait animates the banner's bottom margin from 0 up to the bar height plus 45
				// dp; at density 2 in portrait that is 0 to 80 + 90 = 170 px over 100 ms.
				final Animation mRemoveLayouts = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime,
							Transformation t) {
						if (interpolatedTime > 1.0f - 1e-10f)
							interpolatedTime = 1.0f - 1e-10f;
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannarLayout
								.getLayoutParams();

						params.bottomMargin = (int) ((getCurrentHeigth() + 45 * Utils.sDensity) * interpolatedTime);
						mBannarLayout.setLayoutParams(params);
					}
				};
				mRemoveLayouts.setDuration(100);
				mRemoveLayouts.setInterpolator(new AccelerateDecelerateInterpolator());
				mBannarLayout.startAnimation(mRemoveLayouts);
			} else {
				// Landscape slides the banner right by its own 125 dp width, with the right margin
				// going from 15 dp to 140 dp.
				final Animation mAnimation = new Animation() {

					@Override
					protected void applyTransformation(float interpolatedTime,
							Transformation t) {
						if (interpolatedTime > 1.0f - 1e-10f) {
							interpolatedTime = 1.0f - 1e-10f;
						}
						FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) mBannarLayout
								.getLayoutParams();

						fParams.rightMargin = (int) ((15 + 125 * interpolatedTime) * Utils.sDensity);
						mBannarLayout.setLayoutParams(fParams);
					}

				};
				mAnimation.setDuration(100);
				mAnimation
						.setInterpolator(new AccelerateDecelerateInterpolator());
				mBannarLayout.startAnimation(mAnimation);
			}
		}
	}

	/**
	 * Only hides the banner; a later tap or dealview makes it visible again.
	 */
	final void hideBannar() {
		if (mHaveBannar) {
			mBannarLayout.setVisibility(View.GONE);

		}

	}

	/**
	 * The banner is removed and rebuilt because its child views differ by state; updating only the
	 * text would not switch between the progress form and the icon form.
	 */
	final void updateBANNAR() {
		if (mHaveBannar) {
			removeView(mBannarLayout);
			createBannarUI();
		}
	}

	/**
	 * Progress 100 switches to DOWNLOADED and rebuilds the banner. Any other value needs the
	 * DOWNLOADING form, since mProgressBar and mProgressTextView exist only there.
	 */
	final void updateBANNARDownload(int progress) {
		if (progress == 100) {
			mBannarState = BannarState.DOWNLOADED;
			updateBANNAR();
		} else {
			mProgressBar.setProgress(progress);
			// Single digits get a leading zero, so 5 shows as 05; values of 10 and up show as they
			// are; 0 or less shows 00.
			String strProgress = progress < 10 && progress > 0 ? String
					.format("0%d", progress)
					: progress >= 10 ? String.format("%d", progress) : "00";
			mProgressTextView.setText("下载中 " + strProgress + "%");
		}
	}

	/**
	 * The reverse of hideController: the bottom bar slides up from +110 px, the top bar slides in
	 * through dealTitleView(true), and the banner moves back beside the bar.
	 */
	private void showController() {
		mIsShowController = true;
		mFadeInAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0 + 110,
				Animation.ABSOLUTE, 0.0f);
		mFadeInAnim.reset();
		mFadeInAnim.setDuration(100);
		mControllerLayout.setVisibility(View.VISIBLE);
		mControllerLayout.setAnimation(mFadeInAnim);
		mFadeInAnim.startNow();
		dealTitleView(true);

		if (mHaveScreenShot) {
			if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
				mScreenShotLayout.setVisibility(View.VISIBLE);
			}
		}

		if (mHaveBannar) {
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				final Animation mRemoveLayouts = new Animation() {

					@Override
					protected void applyTransformation(float interpolatedTime,
							Transformation t) {
						if (interpolatedTime > 1.0f - 1e-10f)
							interpolatedTime = 1.0f - 1e-10f;
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannarLayout
								.getLayoutParams();

						// The portrait margin runs back from the bar height plus 45 dp down to 0.
						params.bottomMargin = (int) ((getCurrentHeigth() + 45 * Utils.sDensity) * (1 - interpolatedTime));
						mBannarLayout.setLayoutParams(params);

					}
				};
				mRemoveLayouts.setDuration(100);
				mRemoveLayouts.setInterpolator(new AccelerateDecelerateInterpolator());
				mBannarLayout.startAnimation(mRemoveLayouts);
			} else {
				final Animation mAnimation = new Animation() {

					@Override
					protected void applyTransformation(float interpolatedTime,
							Transformation t) {
						if (interpolatedTime > 1.0f - 1e-10f) {
							interpolatedTime = 1.0f - 1e-10f;
						}
						FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) mBannarLayout
								.getLayoutParams();

						// The landscape right margin runs from 140 dp back to 15 dp, sliding the
						// banner in from the right.
						fParams.rightMargin = (int) ((140 - 125 * interpolatedTime) * Utils.sDensity);
						mBannarLayout.setLayoutParams(fParams);
					}

				};
				mAnimation.setDuration(100);
				mAnimation
						.setInterpolator(new AccelerateDecelerateInterpolator());
				mBannarLayout.startAnimation(mAnimation);
			}
		}
	}

	/*****************************************************************
	 * 剧集显示
	 ************************************************************/
	private void espiListShow(EpisodeInfo info) {
		// Builds a hidden 250 dp right-hand panel holding a three-column grid of episodes;
		// mespiClickListener opens it and mespiItemClickListener handles picks. A null info builds
		// nothing, so the episode button then has no panel to open.
		if (info != null) {
			mEspiLayout = new LinearLayout(mContext);
			mEspiLayout.setOnClickListener(mLisTodo);
			mEspiLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			mEspiLayout.setOrientation(LinearLayout.VERTICAL);
			mEspiLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
					"ic_player_controller_bg_new.9.png",
					Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
			mEspiGridView = new GridView(mContext);
			// Each call creates a new panel and adapter and adds it to this view; mEspiLayout
			// points only to the newest.
			mEspiGridView.setAdapter(new EspiAdapter(mContext, info));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (180 * Utils.sDensity), LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			mEspiGridView.setNumColumns(3);
			mEspiGridView.setColumnWidth((int) (50 * Utils.sDensity));
			mEspiGridView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			mEspiGridView.setOnItemClickListener(mespiItemClickListener);
			params.topMargin = (int) (20 * Utils.sDensity);
			mEspiLayout.addView(mEspiGridView, params);
			FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
					(int) (250 * Utils.sDensity), LayoutParams.FILL_PARENT);
			fParams.gravity = Gravity.RIGHT;
			this.addView(mEspiLayout, fParams);
			mEspiLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards the back press to the listener, then restarts the bars' 5-second hide.
	 */
	OnClickListener mBackListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPlayListener != null) {
				mPlayListener.deviceBackOnClick();
			}
			mHandler.removeMessages(DEALVIEW);
			mHandler.removeMessages(HIDE_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
		}
	};
	boolean mIsBullet = false;
	/**
	 * The toggle's state and image change only when a listener exists to start the feature;
	 * turning it off swaps the image even without a listener but clears mIsBullet only with one.
	 */
	OnClickListener mDanmuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!mIsBullet) {
				if (mPlayListener != null) {
					mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
							"bullet_on.png", Utils.DIRECTORY.COMMON,
							mContext, Utils.sDensity * 4 / 5));
					mPlayListener.startDanmu();
					mIsBullet = true;
				}
			} else {
				mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
						"bullet_off.png", Utils.DIRECTORY.COMMON,
						mContext, Utils.sDensity * 4 / 5));
				if (mPlayListener != null) {
					mPlayListener.stopDanmu();
					mIsBullet = false;
				}
			}
		}
	};

	OnClickListener mShowMoreListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showMore();
		}
	};

	/**
	 * Opens the more panel created by startInit, sliding it from x 600 to 0. It holds the bars up
	 * with mFixController, hides the banner and posts DEALVIEW to close everything after 5
	 * seconds.
	 */
	final void showMore() {
		mFadeInAnim = new TranslateAnimation(Animation.ABSOLUTE,
				600.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		mFadeInAnim.reset();
		mFadeInAnim.setDuration(100);
		mShowMoreLayout.setVisibility(View.VISIBLE);
		mShowMoreLayout.setAnimation(mFadeInAnim);
		mShowMoreLayout.setOnClickListener(mLisTodo);
		mFadeInAnim.startNow();
		mFixController = true;

		if (mHaveBannar) {

			mBannarLayout.setVisibility(View.GONE);
			mHandler.removeMessages(HIDE_BANNAR);
		}
		mHandler.sendEmptyMessageDelayed(DEALVIEW, 5 * 1000);

	}

	/*
	 * 下载和启动逻辑
	 */
	OnClickListener mDownloadOrLauch = new OnClickListener() {

		// For play type 1 while playing, the listener is first told how to continue playback
		// before the banner action runs.
		@Override
		public void onClick(View v) {
			if (mPlayListener.getVideoInfoUI() != null
					&& mPlayListener.getVideoInfoUI().getmPlayType() == 1) {
				if (mVideoState == VideoState.PLAY_START) {
					mPlayListener.howToGoOnPlayForLive();
				}
			}
			// A click while downloading does nothing. DOWNLOADED sets mIsNeedDelete so onMeasure
			// removes the APK once the package shows as installed. INSTALLED calls hideUI only
			// when mIsLimit is set.
			if (mBannarState == BannarState.DOWNLOADING) {
				return;
			} else if (mBannarState == BannarState.DOWNLOADED) {
				mIsNeedDelete = true;
				mHandler.removeMessages(DEALVIEW);
				mHandler.removeMessages(HIDE_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);

				return;
			} else if (mBannarState == BannarState.INSTALLED) {
				if (mIsLimit) {
					mPlayListener.hideUI();
					return;
				} else {
					return;
				}
			} else {
				// Only NODOWNLOAD reaches this branch; the banner is rebuilt in its progress form
				// before mDownloadThread starts.
				mBannarState = BannarState.DOWNLOADING;
				updateBANNAR();
				mDownloadThread.start();
			}
			mHandler.removeMessages(DEALVIEW);
			mHandler.removeMessages(HIDE_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);

		}
	};
	Thread mDownloadThread = new Thread(new Runnable() {

		@Override
		public void run() {
		}
	});

	/*
	 * 剧集clcik
	 */
	OnClickListener mespiClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Before the panel slides in from x 200, the grid is scrolled to the current item when
			// the listener reports a valid index (not DISABLE). DEALVIEW closes it after 5
			// seconds.
			if (mPlayListener != null && mPlayListener.getEpisodeInfo() != null) {
				int index = mPlayListener.getEpisodeInfo()
						.getVideoItemIndexInVideoItems();
				if (index != DISABLE) {
					mEspiGridView.setSelection(index);
				}
			}

			mFadeInAnim = new TranslateAnimation(Animation.ABSOLUTE, 200.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			mFadeInAnim.reset();
			mFadeInAnim.setDuration(100);
			mEspiLayout.setVisibility(View.VISIBLE);
			mEspiLayout.setAnimation(mFadeInAnim);
			mFadeInAnim.startNow();
			mHandler.sendEmptyMessageDelayed(DEALVIEW, 5 * 1000);
		}

	};

	OnClickListener mDefnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The panel exists only after startInit ran defnListShow with a definition list, so
			// earlier clicks are ignored.
			if (mDefnLayout == null) {
				return;
			}
			mFadeInAnim = new TranslateAnimation(Animation.ABSOLUTE, 300.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			mFadeInAnim.reset();
			mFadeInAnim.setDuration(200);
			mDefnLayout.setVisibility(View.VISIBLE);
			mDefnLayout.setAnimation(mFadeInAnim);
			mFadeInAnim.startNow();
			mHandler.sendEmptyMessageDelayed(DEALVIEW, 5 * 1000);
		}

	};

	/**
	 * Refills the existing definition panel in place, with the entry whose id equals the given
	 * string highlighted. Rows call getRadioButtonListener, which indexes into mDefnInfoUIs, so
	 * mList should be the list defnListShow stored.
	 */
	final void upDateDefn(List<DefnInfoUI> mList, String string) {
		mDefnLayout.removeAllViews();
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < mList.size(); i++) {

			TextView radio = new TextView(mContext);
			radio.setText(mList.get(i).getmDefnShowName());
			if (mList.get(i).getmDefn().equals(string)) {
				radio.setTextColor(Color.rgb(255, 112, 0));
			} else {
				radio.setTextColor(Color.WHITE);
			}
			radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			radio.setGravity(Gravity.CENTER);
			radio.setId(i);
			radio.setOnClickListener(getRadioButtonListener(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (180 * Utils.sDensity), LayoutParams.WRAP_CONTENT);
			params.topMargin = (int) (15 * Utils.sDensity);
			params.gravity = Gravity.CENTER;
			linearLayout.addView(radio, params);
			// A 1 dp divider goes between rows but not after the last, so n definitions give n − 1
			// dividers.
			if (i != mList.size() - 1) {
				TextView rd = new TextView(mContext);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						(int) (180 * Utils.sDensity), (int) (1 * Utils.sDensity));
				params1.topMargin = (int) (15 * Utils.sDensity);
				rd.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
						"control_line_heng.png",
						Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));
				linearLayout.addView(rd, params1);
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDefnLayout.addView(linearLayout, params);

	}

	/**
	 * Stores the list for the row listeners and creates a fresh hidden 230 dp right-hand
	 * definition panel with one row per entry. The entry matching the current definition is
	 * highlighted. A null list leaves the old panel and list untouched.
	 */
	private void defnListShow(List<DefnInfoUI> mList, final String string) {
		if (mList != null) {
			this.mDefnInfoUIs = mList;
			// A visible old panel is hidden before its reference is replaced; the old view stays
			// attached to this layout.
			if (mDefnLayout != null
					&& mDefnLayout.getVisibility() == View.VISIBLE) {
				mDefnLayout.setVisibility(View.GONE);
				mDefnLayout = null;
			}
			mDefnLayout = new LinearLayout(mContext);
			mDefnLayout.setOnClickListener(mLisTodo);
			mDefnLayout.setGravity(Gravity.CENTER);
			mDefnLayout.setOrientation(LinearLayout.VERTICAL);
			mDefnLayout.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
					"ic_player_controller_bg_new.9.png",
					Utils.DIRECTORY.COMMON, mContext, Utils.sDensity / 2));
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < mList.size(); i++) {

				TextView radio = new TextView(mContext);
				radio.setText(mList.get(i).getmDefnShowName());
				if (mList.get(i).getmDefn().equals(string)) {
					radio.setTextColor(Color.rgb(255, 112, 0));
				} else {
					radio.setTextColor(Color.WHITE);
				}
				radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				radio.setGravity(Gravity.CENTER);
				radio.setId(i);
				radio.setOnClickListener(getRadioButtonListener(i));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (180 * Utils.sDensity),
						LayoutParams.WRAP_CONTENT);
				params.topMargin = (int) (15 * Utils.sDensity);
				params.gravity = Gravity.CENTER;
				linearLayout.addView(radio, params);
				if (i != mList.size() - 1) {
					TextView rd = new TextView(mContext);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							(int) (180 * Utils.sDensity), (int) (1 * Utils.sDensity));
					params1.topMargin = (int) (15 * Utils.sDensity);
					rd.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
							"control_line_heng.png",
							Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));
					linearLayout.addView(rd, params1);
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mDefnLayout.addView(linearLayout, params);
			FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
					(int) (230 * Utils.sDensity), LayoutParams.FILL_PARENT);
			fParams.gravity = Gravity.RIGHT;
			this.addView(mDefnLayout, fParams);
			mDefnLayout.setVisibility(View.GONE);
		}
	}

	boolean mIsChangeDefn = false;

	// 创建切换清晰度的点击监听器
	private OnClickListener getRadioButtonListener(final int i) {
		// Each row's listener captures its index i and reads mDefnInfoUIs when clicked, so it
		// follows whatever list was stored most recently.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (0 <= i && i < mDefnInfoUIs.size()) {
					if (mPlayListener != null) {

						// A switch is sent only when the picked definition differs from the
						// current one, or when the current one is unknown.
						if (mPlayListener.getVideoInfoUI() == null
								|| mPlayListener.getVideoInfoUI().getmCurDefn() == null
								|| !mDefnInfoUIs.get(i).getmDefn()
										.equals(mPlayListener
												.getVideoInfoUI()
												.getmCurDefn()
												.getmDefn())) {

							mPlayListener.changeDefn(mDefnInfoUIs.get(i));

							mDefination.setText(mDefnInfoUIs.get(i)
									.getmDefnShowName().substring(0, 2));
							// Setting mIsChangeDefn makes the stopTimer call expected during the
							// switch keep the controls as they are; startInit clears the flag once
							// the new stream starts.
							mIsChangeDefn = true;

						}

					}
				}
			}
		};
	}

	/*
	 * 剧集视频点击监听事件
	 */
	AdapterView.OnItemClickListener mespiItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes the listener's episode items, the same list the adapter shows.
			EpisodeInfo episodeInfo = mPlayListener.getEpisodeInfo();
			// Picking the item already playing, when not preloaded and not paused, shows a reload
			// toast and re-requests the last entry of mDefnInfoUIs instead of switching items.
			if (((EpisodeInfo.VideoDataItem) episodeInfo.getVideoItems().get(position)).getIndex() == mPlayListener
					.getVideoInfoUI().getIndexInVideoItem()
					&& !mIsPreLoad
					&& mVideoState != VideoState.PLAY_PAUSE) {
				Toast.makeText(mContext, "正在重新加载", Toast.LENGTH_LONG).show();
				mPlayListener.changeDefn(mDefnInfoUIs
						.get(mDefnInfoUIs.size() - 1));
				showController();
			} else {
				mIsPreLoad = false;
				if ((mPlayListener != null)) {
					// Landscape marks the item selected, rebuilds the adapter to redraw the
					// selection, shows loading, then either shows the login/VIP prompt and marks
					// playback paused, or plays the item with playForRoller.
					if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
						int index = position;
						mPlayListener.getEpisodeInfo().setVideoItemSelected(
								index);
						mEspiGridView.setAdapter(new EspiAdapter(mContext,
								mPlayListener.getEpisodeInfo()));
						int itemIndex = ((EpisodeInfo.VideoDataItem) episodeInfo
								.getVideoItems().get(index)).getIndex();
						mPlayListener.showLoading(index);
						if (mPlayListener.isLoginOrVip(itemIndex)) {
							if (mDefination != null
									&& mVideoState != VideoState.PLAY_PAUSE)
								mDefination.setText("超清");
							mPlayListener.showLogInOrVip();
							mVideoState = VideoState.PLAY_PAUSE;
						} else {
							mPlayListener.playForRoller(index);
						}

					} else {
						// In portrait the adapter's id is the position (see getItemId), which is
						// passed to the listener to pick the item.
						mPlayListener
								.howToGoOnPlayOnItemClick((int) id, false);
						showController();
					}
					mEspiLayout.setVisibility(View.GONE);
				}
			}
		}
	};
	private boolean mIsHaveDanmu = false;

	/*
	 * preparedDanmu 当加载到弹幕时
	 */
	@Override
	public void preparedDanmu(boolean isHaveDanmu) {
		// Acts only when the configuration enables the feature. With no data the toggle becomes
		// INVISIBLE. With data it becomes visible in full screen and restarts the feature if the
		// user had turned it on.
		if (!isHaveDanmu) {
			if (mConfig.ismHaveDanmu()) {
				if (mDanmu != null) {
					mDanmu.setVisibility(View.INVISIBLE);
					mIsHaveDanmu = false;
				}
			}
		} else {
			if (mConfig.ismHaveDanmu()) {
				if (mDanmu != null) {
					if (mIsfullScreen) {
						mDanmu.setVisibility(View.VISIBLE);
						if (mIsBullet) {
							if (mPlayListener != null) {
								mPlayListener.startDanmu();
							}
						}
					}

					mIsHaveDanmu = true;
				}
			}
		}
	}

	/**
	 * Caches the three views of an episode cell so recycled cells skip the view lookups.
	 */
	private static class ViewHolder {
		public TextView title;
		public View rightDevider;
		public View bottomDevider;
	}

	/*******************************************************************************************************************
	 * 剧集列表的适配器，每一项带有右侧和底部的分割线
	 *****************************************************************************************************************/
	private class EspiAdapter extends BaseAdapter {
		/**
		 * Reads items straight from the EpisodeInfo it was given, so the count and selection
		 * follow that object's current list.
		 */
		private int selectedPosition = 0;
		private Context mContext;
		private EpisodeInfo mInfo;

		public EspiAdapter(Context c, EpisodeInfo info) {
			mContext = c;
			this.mInfo = info;
		}

		@Override
		public int getCount() {

			return mInfo.getVideoItems().size();
		}

		@Override
		public Object getItem(int position) {
			return mInfo.getVideoItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, which the portrait branch of mespiItemClickListener relies
			// on.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new cell is a vertical stack: a 60 dp row with the number and a 1 dp right
			// divider, then a 1 dp bottom divider.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = new LinearLayout(mContext);
				((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
				((LinearLayout) convertView).setBackgroundColor(0);
				RelativeLayout mTitleLayout = new RelativeLayout(mContext);
				TextView rDivier = new TextView(mContext);

				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
						(int) (1 * Utils.sDensity),
						RelativeLayout.LayoutParams.MATCH_PARENT);

				rDivier.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
						"control_line_shu.png",
						Utils.DIRECTORY.CONTROLLERBASE, mContext,
						Utils.sDensity));
				params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mTitleLayout.addView(rDivier, params0);
				TextView mTitle = new TextView(mContext);

				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				params1.addRule(RelativeLayout.LEFT_OF, rDivier.getId());
				mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				mTitle.setTextColor(Color.WHITE);
				mTitle.setGravity(Gravity.CENTER);

				mTitleLayout.addView(mTitle, params1);

				TextView bDivier = new TextView(mContext);

				bDivier.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
						"control_line_heng.png",
						Utils.DIRECTORY.CONTROLLERBASE, mContext,
						Utils.sDensity));

				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (60 * Utils.sDensity));
				((LinearLayout) convertView).addView(mTitleLayout, params2);

				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (1 * Utils.sDensity));
				((LinearLayout) convertView).addView(bDivier, params3);
				viewHolder.title = mTitle;
				viewHolder.rightDevider = rDivier;
				viewHolder.bottomDevider = bDivier;
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Item numbers under 10 get a leading zero, so index 5 shows as 05 and index 12 as 12.
			viewHolder
					.title
					.setText((((EpisodeInfo.VideoDataItem) mInfo.getVideoItems().get(position)).getIndex() >= 10) ? ""
							+ ((EpisodeInfo.VideoDataItem) mInfo.getVideoItems().get(position)).getIndex()
							: "0" + ((EpisodeInfo.VideoDataItem) mInfo.getVideoItems().get(position)).getIndex());
			viewHolder.title.setTag(position);
			// With three columns, position % 3 == 2 is the rightmost column, which gets no right
			// divider.
			if (position % 3 == 2) {
				viewHolder.rightDevider.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.rightDevider.setVisibility(View.VISIBLE);
			}
			// Hides the bottom divider on the last row: with 7 items, (7 − 1) / 3 × 3 = 6, so only
			// position 6; with 6 items the threshold is 3, covering positions 3 to 5.
			if (position >= (int) (this.getCount() - 1) / 3 * 3) {
				viewHolder.bottomDevider.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.bottomDevider.setVisibility(View.VISIBLE);
			}
			if (((EpisodeInfo.VideoDataItem) mInfo.getVideoItems().get(position)).isSelected()) {
				viewHolder.title.setSelected(true);
			} else {
				viewHolder.title.setSelected(false);
			}

			return convertView;
		}

	}

	/**
	 * Message codes for mHandler; each is handled in handleMessage, and delayed ones are removed
	 * before re-posting so at most one is pending.
	 */
	private static final int UPDATETIMER = 3;
	private static final int UPDATAUI = 4;
	private static final int DEALVIEW = 8;
	private static final int PRELOAD = 9;
	private static final int HIDE_CONTROLLER = 1;
	private static final int PLAY_EVENT = 2;
	private static final int HIDE_BANNAR = 5;
	private static final int UPDATE_BANNAR = 6;
	/**
	 * Public so code holding the handler can post download progress, with the percentage in
	 * msg.obj as an Integer.
	 */
	public static final int UPDATEBANNAR_DOWNLOAD = 7;
	private BannarState mLastState;
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILENAME = "MediaControllerView";

	/**
	 * Checked by mespiItemClickListener to tell a preloaded item from a plain reload; cleared here
	 * and on item picks.
	 */
	boolean mIsPreLoad = false;

	/*
	 * 当初始化时候设置一系列参数
	 */
	@Override
	public void startInit() {
		// Called when playback starts. It refreshes the bars and banner, enters PLAY_START,
		// enables the seek bar and restarts the hide timer. It then rebuilds the definition, more
		// and episode panels from the listener's current video info.
		if (mControllerLayout != null
				&& mControllerLayout.getVisibility() == View.VISIBLE) {

			showController();
			if (mHaveBannar) {
				removeView(mBannarLayout);
				createBannarUI();
			}

		} else {
			updateUI();
		}
		// Applied again for the new video because the play type may have changed since the bars
		// were built.
		deallive();
		mVideoState = VideoState.PLAY_START;
		mIsPreLoad = false;
		mIsChangeDefn = false;
		mStartPauseButton.setImageDrawable(setbg("control_icon_pause_n.png",
				"control_icon_pause_s.png", Utils.DIRECTORY.CONTROLLERBASE));
		// A visible bar gets a fresh 5-second hide; a hidden bar only loses any pending banner
		// hide.
		if (mControllerLayout.getVisibility() == View.VISIBLE) {
			mHandler.removeMessages(HIDE_CONTROLLER);
			if (mHaveBannar) {
				mHandler.removeMessages(HIDE_BANNAR);
			}
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
		} else {

			if (mHaveBannar) {
				mHandler.removeMessages(HIDE_BANNAR);
			}

		}
		if (mPlaySeekBar != null) {
			mPlaySeekBar.setEnabled(true);
		}

		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getmCurDefn() != null
				&& mPlayListener.getVideoInfoUI().getmCurDefn().getmDefnShowName() != null) {
			mDefination.setText(mPlayListener.getVideoInfoUI().getmCurDefn()
					.getmDefnShowName().substring(0, 2));
		}
		// The panel is rebuilt only when the list and the current definition with its display name
		// are all present; the current definition id picks the highlighted row.
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getmDefnList() != null
				&& mPlayListener.getVideoInfoUI().getmCurDefn() != null
				&& mPlayListener.getVideoInfoUI().getmCurDefn()
						.getmDefnShowName() != null) {
			defnListShow(mPlayListener.getVideoInfoUI().getmDefnList(),
					mPlayListener.getVideoInfoUI().getmCurDefn().getmDefn());
		}
		if (mShowMoreLayout != null
				&& mShowMoreLayout.getVisibility() == View.VISIBLE) {
			mShowMoreLayout.setVisibility(View.GONE);
			mShowMoreLayout = null;
		}
		// A new ShowMoreView replaces the reference on each start and gets the shared handler, so
		// it can post messages such as DEALVIEW; it starts hidden until showMore.
		mShowMoreLayout = new ShowMoreView(mContext, mPlayListener, mHandler,
				mConfig);
		mShowMoreLayout
				.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS(
						"ic_player_controller_bg_new.9.png", Utils.DIRECTORY.COMMON,
						mContext, Utils.sDensity / 2));
		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
				(int) (320 * Utils.sDensity), FrameLayout.LayoutParams.FILL_PARENT);
		fParams.gravity = Gravity.RIGHT;
		mShowMoreLayout.setOnClickListener(mLisTodo);
		this.addView(mShowMoreLayout, fParams);
		mShowMoreLayout.setVisibility(View.GONE);
		if (mPlayListener != null && mPlayListener.getEpisodeInfo() != null) {
			espiListShow(mPlayListener.getEpisodeInfo());
		} else {
			LogUtil2.log(FILENAME, 0, 50, TAG,
					"暂时没有剧集信息");
		}
	}

	/**
	 * Rebuilds the bars, banner and screenshot button after updateUI removed them. The gesture
	 * overlays and side panels are kept.
	 */
	private void createUI() {
		createControllerUI();
		createTitleUI();
		mIsShowController = true;
		if (mHaveBannar) {
			// 创建底部的Bannar
			createBannarUI();
		}
		if (mHaveScreenShot) {
			createCaptureUI();
		}
		if (mControllerLayout.getVisibility() == View.VISIBLE) {

			mHandler.removeMessages(HIDE_CONTROLLER);

			mHandler.removeMessages(HIDE_BANNAR);

			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
		} else {
			if (mHaveBannar) {
				mHandler.removeMessages(HIDE_BANNAR);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs on every measure pass. After a banner click in DOWNLOADED state it re-reads the
		// package state and deletes the downloaded APK once the package reports installed.
		if (mIsNeedDelete) {
			getBannarState();
			if (mBannarState == BannarState.INSTALLED) {
				mIsNeedDelete = false;
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Download/TencentVideo.apk");
				if (file.exists()) {
					file.delete();
				}
			}
		}
		// When mIsNeedUpdate is set, the banner is rebuilt only once the state actually differs
		// from the previous one.
		if (mIsNeedUpdate) {
			mLastState = mBannarState;
			getBannarState();
			if (mLastState != mBannarState) {
				updateBANNAR();
				mIsNeedUpdate = false;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * An installed package gives INSTALLED; otherwise an APK in the external Download directory
	 * gives DOWNLOADED, else NODOWNLOAD. It never produces DOWNLOADING, so calling it during a
	 * download resets that state.
	 */
	private void getBannarState() {
		PackageInfo packageInfo;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					"com.tencent.qqlive", 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil2.log(FILENAME, 0, 50, TAG,
					"not install com.tencent.qqlive!");
			packageInfo = null;
		}
		if (packageInfo != null) {
			mBannarState = BannarState.INSTALLED;
		} else {
			String fileName = Environment.getExternalStorageDirectory()
					+ "/Download/TencentVideo.apk";
			File file = new File(fileName);
			if (file.exists()) {
				mBannarState = BannarState.DOWNLOADED;
			} else {
				mBannarState = BannarState.NODOWNLOAD;
			}
		}
	}

	/*
	 * stopTimer 停止播放
	 */
	@Override
	public void stopTimer() {
		// Disables seeking and cancels the refresh timer in every case. The visible reset to zero
		// times, play icon and shown bars happens only when the stop is not part of a definition
		// switch.
		if (mPlaySeekBar != null) {
			mPlaySeekBar.setEnabled(false);
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (!mIsChangeDefn) {
			mVideoState = VideoState.PLAY_END;
			if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
				mTotleTime.setText("/00:00");
			} else {
				mTotleTime.setText("00:00");
			}
			mCurrentPlayTime.setText("00:00");
			mCurrentPlayTimeBefore.setText("00:00");
			mPlaySeekBar.setProgress(0);
			mStartPauseButton.setImageDrawable(setbg(
					"control_icon_play_n.png", "control_icon_play_s.png",
					Utils.DIRECTORY.CONTROLLERBASE));
			mHandler.removeMessages(HIDE_CONTROLLER);
			showController();
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
		}
	}

	boolean mIsNeedDelete = false;
	boolean mIsNeedUpdate = false;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stores the size for the gesture math in onScroll and seekRel. Every size change after
		// the first posts UPDATAUI, which rebuilds the bars for the new orientation.
		width = w;
		height = h;
		if (mChangeState != 0) {

			mHandler.sendEmptyMessage(UPDATAUI);
		} else {
			mChangeState = 1;
		}

		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	public void playTimer() {
		// Shows the total time, then starts a Timer whose task runs every 1000 ms from time 0 on
		// the Timer's own thread. It only posts to mHandler: UPDATETIMER each tick, and PRELOAD on
		// each tick once fewer than 10 seconds remain.
		setTotalTime((int) mPlayListener.getTotlePlayTime());
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(UPDATETIMER));
				if (mPlayListener.getTotlePlayTime()
						- mPlayListener.getPlayPostion() < 10
						* 1000) {
					mHandler.sendMessage(mHandler.obtainMessage(PRELOAD));
				}
			}
		}, 0, 1000);
	}

	private int mDownVolume;
	private AudioManager mAudioManager;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The volume at finger-down is stored so a vertical drag changes volume relative to where
		// it started, not to the last event.
		int action = event.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			mDownVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

		// With multi-touch scaling enabled, a second finger starts a pinch, lifting a finger ends
		// it, and each move while pinching sends a new scale to the listener.
		if (mConfig != null && mConfig.ismHaveMultiTouchScale()) {
			if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
					&& mAxis == 0) {
				mScale = true;
				oldDist = FloatMath.sqrt((event.getX(0) - event.getX(1))
						* (event.getX(0) - event.getX(1))
						+ (event.getY(0) - event.getY(1))
						* (event.getY(0) - event.getY(1)));

			} else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
				mScale = false;
			}

			if (mScale && (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
				newDist = FloatMath.sqrt((event.getX(0) - event.getX(1))
						* (event.getX(0) - event.getX(1))
						+ (event.getY(0) - event.getY(1))
						* (event.getY(0) - event.getY(1)));

				// Every 100 px of change in finger distance moves the scale by 1.0, clamped to the
				// range 1 to 3. For example, spreading 50 px from 1.0 gives 1.5.
				scaleRate += (newDist - oldDist) / 100;

				if (scaleRate < 1) {
					scaleRate = 1;
				}
				if (scaleRate > 3) {
					scaleRate = 3;
				}
				int dx = 0, dy = 0;
				if (event.getPointerCount() == 2) {
					// The pinch centre is the midpoint of the two pointers; it is sent with its x
					// negated.
					dx = (int) (event.getX(0) + event.getX(1)) / 2;
					dy = (int) (event.getY(0) + event.getY(1)) / 2;
					float x = event.getX(1);
					float y = event.getY(1);

				}
				mPlayListener.setVideoScaleParam(-dx, dy, scaleRate);

				oldDist = newDist;

			}
		}

		// Taps and scrolls are handled by GestureListener; the release handling below runs after
		// the detector so it sees the final drag state.
		mGestureDetector.onTouchEvent(event);
		// 处理手的滑动
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {

			if (mGesturePlayLayout != null
					&& mGesturePlayLayout.getVisibility() == View.VISIBLE) {
				mGesturePlayLayout.setVisibility(View.GONE);
			}
			if (mVoiceLayout != null
					&& mVoiceLayout.getVisibility() == View.VISIBLE) {
				mVoiceLayout.setVisibility(View.GONE);
			}
			// A horizontal drag seeks only on release, to the position seekRel last computed. The
			// drag state is then reset so the next gesture can choose a new direction.
			if (mPlayListener != null && state == SCROLL_HORIZONTAL)
				mPlayListener.seekPlayOnClick((int) mNewPosition);
			state = DISABLE;
		}

		return super.onTouchEvent(event);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * With a panel open, a tap closes it. Otherwise a tap toggles the bars: hiding also
		 * schedules the banner to hide after 3 seconds, and showing brings back the banner and
		 * posts a 5-second auto-hide.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			if (mFixController) {
				dealview();
				mHandler.removeMessages(DEALVIEW);
			} else {
				if (mIsShowController) {
					mIsShowController = false;
					hideController();
					mHandler.removeMessages(HIDE_CONTROLLER);
					mHandler.sendEmptyMessageDelayed(HIDE_BANNAR, 3000);
				} else {
					mIsShowController = true;
					showController();
					if (mHaveBannar) {
						if (mBannarLayout != null
								&& mBannarLayout.getVisibility() == View.VISIBLE) {
							mHandler.removeMessages(HIDE_BANNAR);
						} else {
							mBannarLayout.setVisibility(View.VISIBLE);
						}
					}

					mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
				}

			}
			return true;
		}

		private float distanceH;
		private float distanceV;
		private float newPercent;
		private int mCurrentVolume;

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (e1 != null && e2 != null) {
				// distanceH and distanceV are total movement since finger-down (positive right and
				// up), while distanceX and distanceY are the detector's step since the previous
				// scroll. The first direction to win locks out the other until release.
				distanceH = e2.getX() - e1.getX();
				// 添加手势水平方向(以左为原点)的位置信息
				distanceV = e1.getY() - e2.getY();
				// 添加手势垂直方向(以上为原点)的位置信息
				if (Math.abs(distanceV) > VERTICAL_MIN_DISTANCE
						&& Math.abs(distanceY) > Math.abs(distanceX)
						&& state != SCROLL_HORIZONTAL) {
					state = SCROLL_VERTICAL;// 垂直方向滑动
					// Volume follows the drag as a share of the view height, with a 1.08 gain.
					// With max 15, height 1000 px and a 500 px upward drag, 1.08 × 500 × 15 / 1000
					// = 8.1 adds 8 steps, clamped to 0..max.
					mCurrentVolume = (int) (1.08f * distanceV * mMaxVolume / height)
							+ mDownVolume;
					mCurrentVolume = mCurrentVolume < 0 ? 0 : mCurrentVolume;
					mCurrentVolume = mCurrentVolume > mMaxVolume ? mMaxVolume
							: mCurrentVolume;
					newPercent = (float) mCurrentVolume / mMaxVolume * 100.0f;
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							mCurrentVolume, 0);

					if (mVoiceLayout.getVisibility() != View.VISIBLE) {
						mVoiceLayout.setVisibility(View.VISIBLE);

					}
					if (mGesturePlayLayout.getVisibility() != View.GONE) {
						mGesturePlayLayout.setVisibility(View.GONE);
					}
					mTimeView.setText(Integer.toString((int) (newPercent)) + "%");
					if (mCurrentVolume == 0) {
						dragTime.setImageDrawable(Utils.DRAWABLEFROMASSETS(
								"control_volume_center_mute.png",
								Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));
					} else {
						dragTime.setImageDrawable(Utils.DRAWABLEFROMASSETS(
								"control_volume_center.png",
								Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));

					}
				} else if (Math.abs(distanceH) > HORIZONTAL_MIN_DISTANCE
						&& Math.abs(distanceX) > Math.abs(distanceY)
						&& state != SCROLL_VERTICAL) {
					// Horizontal seeking is refused for play type 1, the type for which deallive
					// hides the time and seek views.
					if (mPlayListener != null
							&& mPlayListener.getVideoInfoUI() != null
							&& mPlayListener.getVideoInfoUI().getmPlayType() != 1) {
						state = SCROLL_HORIZONTAL;
						if (mGesturePlayLayout.getVisibility() != View.VISIBLE) {
							mGesturePlayLayout.setVisibility(View.VISIBLE);
						}
						if (mVoiceLayout.getVisibility() != View.GONE) {
							mVoiceLayout.setVisibility(View.GONE);
						}
						// The drag is passed as a share of the view width, so a drag across half
						// the screen is 0.5.
						seekRel(distanceH / width);
					}
				}
			}
			return true;
		}
	}

	private int width = 0, height = 0;
	private final static int VERTICAL_MIN_DISTANCE = 10;
	private final static int HORIZONTAL_MIN_DISTANCE = 10;
	/**
	 * The current drag direction: DISABLE between gestures, then SCROLL_VERTICAL or
	 * SCROLL_HORIZONTAL once onScroll locks one in.
	 */
	private int state = DISABLE;

	private void seekRel(float mdistanceH) {
		if (mPlayListener != null) {
			long total = mPlayListener.getTotlePlayTime();
			// With an unknown total, a backward drag while idle or any drag after the end hides
			// both overlays and seeks nowhere.
			if (total == 0
					&& ((mdistanceH < 0 && mVideoState == VideoState.PLAY_IDLE) || mVideoState == VideoState.PLAY_END)) {
				if (mGesturePlayLayout.getVisibility() != View.GONE) {
					mGesturePlayLayout.setVisibility(View.GONE);
				}
				if (mVoiceLayout.getVisibility() != View.GONE) {
					mVoiceLayout.setVisibility(View.GONE);
				}
				return;
			}
			long currentTime = mPlayListener.getPlayPostion();
			currentTime = currentTime < 0 ? 0 : currentTime;
			// Videos of up to 2 minutes map a full-width drag to about half the length: total
			// 100000 ms and a 0.5 drag give 50000 × 0.5 × 1.01 = 25250 ms ahead. Longer videos map
			// a full-width drag to 2 minutes.
			if (total <= DEFFAULT_VIDEO) {
				mNewPosition = (long) ((total / 2) * mdistanceH
						* (1.01f)) + currentTime;
			} else {
				mNewPosition = (long) (mdistanceH * 2 * 60 * 1000) + currentTime;
			}

			if (mNewPosition > currentTime) {
				gesture.setImageDrawable(Utils.DRAWABLEFROMASSETS(
						"img_drag_forward.png",
						Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));
			} else {
				gesture.setImageDrawable(Utils.DRAWABLEFROMASSETS(
						"img_drag_back.png",
						Utils.DIRECTORY.CONTROLLERBASE, mContext, Utils.sDensity / 2));
			}
			// The target is clamped to between 0 and 3 seconds before the end, so releasing cannot
			// seek right onto the end.
			if (mNewPosition > total - 3 * 1000) {
				mNewPosition = total - 3 * 1000;
			} else if (mNewPosition < 0) {
				mNewPosition = 0;
			}

			mProgeressView.setText(String.format(TIME_FORMAT_WITHOUT_HOUR,
					((mNewPosition / 1000) / 60), ((mNewPosition / 1000) % 60)));
			if (total != 0) {
				// The seek bar previews the target in per-mille, skipped for a zero total to avoid
				// dividing by zero.
				mPlaySeekBar.setProgress((int) (mNewPosition * 1000 / total));
			}

		}
	}

	private int mMaxVolume;
	private float oldDist;
	private float newDist;
	private long mNewPosition = 0;

	/**
	 * For play type 1 the time labels and seek bar become INVISIBLE; the null checks let it run
	 * before or after the bar exists.
	 */
	public void deallive() {
		if (mPlayListener != null && mPlayListener.getVideoInfoUI() != null
				&& mPlayListener.getVideoInfoUI().getmPlayType() == 1) {
			if (mCurrentPlayTime != null && mTotleTime != null
					&& mCurrentPlayTimeBefore != null && mPlaySeekBar != null) {
				mCurrentPlayTime.setVisibility(View.INVISIBLE);
				mTotleTime.setVisibility(View.INVISIBLE);
				mCurrentPlayTimeBefore.setVisibility(View.INVISIBLE);
				mPlaySeekBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/******************************************************
	 * Utils
	 ******************************************/
	private UIconfig.CONFIG mConfig;

	/**
	 * Videos up to this length in milliseconds (2 minutes) use the length-relative seek scale in
	 * seekRel.
	 */
	private final static int DEFFAULT_VIDEO = 2 * 60 * 1000;

	/*
	 * 横竖屏切换时重建界面
	 */
	final void updateUI() {
		// Called from the UPDATAUI message after a size change. It removes the
		// orientation-dependent views and rebuilds them with createUI; the side panels, overlays
		// and mLastTotleTime carry over.
		removeView(mControllerLayout);
		removeView(mTitleLayout);
		if (mHaveBannar) {
			removeView(mBannarLayout);
		}
		if (mHaveScreenShot) {
			removeView(mScreenShotLayout);
		}
		createUI();

	}

	/**
	 * Set by the constructor or setListener; most actions check it for null first, but the timer
	 * task and several handlers call it directly.
	 */
	UIControllerListener mPlayListener;
	private GestureDetector mGestureDetector;

	public void setListener(UIControllerListener playListener) {
		mPlayListener = playListener;
	}

	@Override
	public void setViewVisibility(int visibility) {
		this.setVisibility(visibility);
	}

	@Override
	public void addViewTo(ViewGroup parent) {
		parent.addView(this);
	}

	/**
	 * 
	 * @param _drawable
	 *            背景图片
	 * @param _direcotry
	 *            图片路径
	 * @return StateListDrawable(可缩放图片)
	 */
	public StateListDrawable setbg(String _drawable, String _pdrawable,
			Utils.DIRECTORY _direcotry) {
		// Builds a state drawable from a normal and a pressed image, scaled by 0.4 × density in
		// portrait and 0.45 × density in landscape (1.2 or 1.35 at density 3). States are added
		// from most to least specific because the first matching set wins, with EMPTY_STATE_SET as
		// the fallback.
		StateListDrawable stateListDrawable = new StateListDrawable();
		float scale = 1;
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			scale = 2.0f * Utils.sDensity / 5;
		} else {
			scale = 9.0f * Utils.sDensity / 20;
		}
		Drawable dNormal = Utils.DRAWABLEFROMASSETS(_drawable, _direcotry,
				mContext, scale);
		// 设置图片上下左右按钮按下的背景图
		Drawable dSelect = Utils.DRAWABLEFROMASSETS(_pdrawable, _direcotry,
				mContext, scale);
		// 设置按钮点击时的背景图
		Drawable dPress = Utils.DRAWABLEFROMASSETS(_pdrawable, _direcotry,
				mContext, scale);

		stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, dPress);
		stateListDrawable.addState(ENABLED_FOCUSED_STATE_SET, dSelect);// 获得焦点
		stateListDrawable.addState(ENABLED_STATE_SET, dNormal);
		stateListDrawable.addState(FOCUSED_STATE_SET, dSelect);// 设置获得焦点的背景图
		stateListDrawable.addState(EMPTY_STATE_SET, dNormal);
		return stateListDrawable;

	}

	/**
	 * 
	 * @param _drawable
	 *            背景图片
	 * @param _direcotry
	 *            图片路径
	 * @return StateListDrawable(可缩放图片)
	 */
	public StateListDrawable setbgWithScale(String _drawable, String _pdrawable,
			Utils.DIRECTORY _direcotry, float per, float per1) {
		// Same as setbg, but the caller passes the density multiplier for each orientation, with
		// per for portrait and per1 for landscape.
		StateListDrawable stateListDrawable = new StateListDrawable();
		float scale = 1;
		if (Utils.getScreenOrientation(mContext) == LinearLayout.VERTICAL) {
			scale = Utils.sDensity * per;
		} else {
			scale = Utils.sDensity * per1;
		}

		Drawable dNormal = Utils.DRAWABLEFROMASSETS(_drawable, _direcotry,
				mContext, scale);
		// 设置图片上下左右按钮按下的背景图
		Drawable dSelect = Utils.DRAWABLEFROMASSETS(_pdrawable, _direcotry,
				mContext, scale);
		// 设置按钮点击时的背景图
		Drawable dPress = Utils.DRAWABLEFROMASSETS(_pdrawable, _direcotry,
				mContext, scale);

		stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, dPress);
		stateListDrawable.addState(ENABLED_FOCUSED_STATE_SET, dSelect);// 获得焦点
		stateListDrawable.addState(ENABLED_STATE_SET, dNormal);
		stateListDrawable.addState(FOCUSED_STATE_SET, dSelect);
		stateListDrawable.addState(EMPTY_STATE_SET, dNormal);
		return stateListDrawable;
	}

	/**
	 * Removing first keeps a single pending message of this code, so repeated calls push the
	 * deadline back instead of queueing duplicates.
	 */
	final void resetMessage(int event, long time) {
		if (mHandler != null) {

			mHandler.removeMessages(event);// 确保队列中只保留一条该消息
			mHandler.sendEmptyMessageDelayed(event, time);
		}
	}

}
