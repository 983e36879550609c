/*
 * Builds a vertical panel of player controls: a volume row, a brightness row and a row of two
 * tappable labels, with thin line images between them. The constructor reads the music stream's
 * maximum and current volume and the system brightness mode, and then initView puts the rows
 * together. Both seek bars come from getSeekBar and use a 0..1000 range. Releasing a bar writes
 * the volume to AudioManager, or the brightness to the window and to system settings. Label taps
 * go to the UIControllerListener, and every interaction calls resetMessage, which restarts a
 * delayed DEALVIEW message on the shared Handler.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import static com.tencent.qqlive.mediaplayer.uicontroller.Utils.DRAWABLEFROMASSETS;
import static com.tencent.qqlive.mediaplayer.uicontroller.Utils.sDensity;
import static com.tencent.qqlive.mediaplayer.uicontroller.Utils.setFieldValue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils.DIRECTORY;

/**
 * The view holds a single child, mShowMoreLayout, and every row and divider is added to that child
 * rather than to this view.
 */
public class ShowMoreView extends LinearLayout {
    /**
     * Read once in the constructor and used only to place the volume bar at start; it is not
     * refreshed when the volume changes elsewhere.
     */
    private int mCurrentVolume;
    private ImageView mLuminanceRight;
    private ImageView mLightLeft;
    private ImageView mLightRight;
    private SeekBar mLuminanceSeekbar;
    private SeekBar mLightSeekbar;
    private LinearLayout mShowMoreLayout;
    private Handler mHandler;
    private TextView mConnect;
    private TextView mCache;
    /**
     * May be null, and then every label and divider stays visible.
     */
    private UIconfig.CONFIG mConfig;
    /**
     * The message code posted to mHandler by resetMessage; the handler's owner decides what it
     * means.
     */
    private static final int DEALVIEW = 8;

    UIControllerListener mLis;
    Context mContext;
    ImageView mLuminanceLeft;
    AudioManager mAudioManager;
    /**
     * Converts between volume steps and the seek bar's 0..1000 range in both directions.
     */
    int maxVolume;
    /**
     * Stays 0 if the setting cannot be read, and 0 is
     * Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, so a missing setting is treated as manual
     * mode.
     */
    int screenMode;

    public ShowMoreView(Context context, UIControllerListener lis, Handler handler, UIconfig.CONFIG config) {
        super(context);
        mLis = lis;
        mHandler = handler;
        mContext = context;
        mConfig = config;
        // These reads must come before initView, which uses mCurrentVolume and maxVolume to set
        // the volume bar's first position.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // 返回当前音乐的最大音量值
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 返回当前音量
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
            // This key is the same setting as Settings.System.SCREEN_BRIGHTNESS_MODE; if it is
            // missing, the exception is printed and screenMode keeps its default.
            screenMode = Settings.System.getInt(mContext.getContentResolver(), "screen_brightness_mode");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        initView();
    }

    /**
     * Returns the system brightness on the 0..255 scale that initView expects, or 0 if the setting
     * cannot be read.
     */
    private int getScreenBrightness() {
        ContentResolver cr = mContext.getContentResolver();
        int defVal = 0;
        try {
            defVal = Settings.System.getInt(cr, "screen_brightness");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return defVal;
    }

    /**
     * Creates a seek bar with asset-based track and thumb images and a 0..1000 range, then sets
     * the given starting progress and attaches the listener.
     */
    private SeekBar getSeekBar(OnSeekBarChangeListener lis, int progress) {
        SeekBar sb = new SeekBar(mContext);
        sb.setPadding((int) (10 * sDensity), 0, (int) (10 * sDensity), 0);
        sb.setMinimumHeight((int) (3 * sDensity));
        sb.setIndeterminate(false);
        // This cast assumes the platform's default progress drawable is a LayerDrawable.
        LayerDrawable ld = (LayerDrawable) sb.getProgressDrawable();
        Drawable setDraw[] = new Drawable[ld.getNumberOfLayers()];
        for (int i = 0; i < ld.getNumberOfLayers(); i++) {

            // Each layer is replaced according to its id; a layer with any other id is left null
            // in setDraw.
            switch (ld.getId(i)) {
            case android.R.id.background: {
                setDraw[i] = DRAWABLEFROMASSETS("setting_bright_seekbar_background_1.9.png", DIRECTORY.COMMON, mContext, (3.0f * sDensity) / 2);
                break;
            }
            case android.R.id.progress: {
                Drawable oldProgress = ld.getDrawable(i);
                Drawable newProgress = DRAWABLEFROMASSETS("setting_bright_seekbar_progress.9.png", DIRECTORY.COMMON, mContext, (3.0f * sDensity) / 2);
                // The progress image is wrapped in a ClipDrawable cut from the left, so its level
                // (0..10000) shows that fraction of the width; copying the old level keeps the
                // current fill.
                ClipDrawable clipDrawable = new ClipDrawable(newProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                clipDrawable.setLevel(oldProgress.getLevel());
                setDraw[i] = clipDrawable;
                break;
            }
            case android.R.id.secondaryProgress: {
                setDraw[i] = DRAWABLEFROMASSETS("setting_bright_seekbar_background_1.9.png", DIRECTORY.COMMON, mContext, (3.0f * sDensity) / 2);
                break;
            }
            default:
                break;
            }
        }
        LayerDrawable mNewProgressDrawable = new LayerDrawable(setDraw);
        sb.setProgressDrawable(mNewProgressDrawable);

        sb.setFocusable(true);
        Drawable d = DRAWABLEFROMASSETS("control_seekbar_btn.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2);
        sb.setThumb(d);
        // The max must be set before setProgress, or a progress above the default max of 100 would
        // be clamped.
        sb.setMax(1000);
        sb.setProgress(progress);
        // Half the thumb width is used so that the thumb can sit centered over both ends of the
        // track.
        sb.setThumbOffset(d.getIntrinsicWidth() / 2);
        // 通过反射关闭 mOnlyIndeterminate
        setFieldValue(sb, "mOnlyIndeterminate", new Boolean(false));
        sb.setOnSeekBarChangeListener(lis);

        return sb;
    }

    /**
     * Adds the rows in this order: volume, divider, brightness, divider, label row, divider; then
     * attaches the whole column to this view.
     */
    private void initView() {
        mShowMoreLayout = new LinearLayout(mContext);
        mShowMoreLayout.setGravity(Gravity.RIGHT);
        mShowMoreLayout.setOrientation(LinearLayout.VERTICAL);
        // A tap anywhere on the panel background only restarts the DEALVIEW timer.
        mShowMoreLayout.setOnClickListener(mLisTodo);
        // 设置音量
        // 放置音量 -、控制条、+
        LinearLayout luminance = new LinearLayout(mContext);
        luminance.setGravity(Gravity.CENTER);
        luminance.setOrientation(LinearLayout.HORIZONTAL);

        mLuminanceLeft = new ImageView(mContext);
        mLuminanceLeft.setBackgroundDrawable(DRAWABLEFROMASSETS("control_icon_voice_down.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2));
        mLuminanceRight = new ImageView(mContext);
        mLuminanceRight.setBackgroundDrawable(DRAWABLEFROMASSETS("control_icon_voice_up.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2));

        // Scales the volume to 0..1000; for example, volume 7 of 15 gives 7000 / 15 = 466 in
        // integer math.
        mLuminanceSeekbar = getSeekBar(mAudioLis, (mCurrentVolume * 1000) / maxVolume);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = (int) (5 * sDensity);
        lp1.rightMargin = (int) (5 * sDensity);
        luminance.addView(mLuminanceLeft, lp1);
        // The 0.5 weight makes the seek bar take the width left over between the two fixed-size
        // icons.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
        luminance.addView(mLuminanceSeekbar, lp2);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = (int) (5 * sDensity);
        lp3.rightMargin = (int) (5 * sDensity);
        luminance.addView(mLuminanceRight, lp3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (54 * sDensity));
        lp.leftMargin = (int) (5 * sDensity);
        lp.rightMargin = (int) (5 * sDensity);
        mShowMoreLayout.addView(luminance, lp);
        TextView tv1 = new TextView(mContext);
        // A divider 2dp high, inset 15dp from each side.
        LinearLayout.LayoutParams llp1 = new LayoutParams(LayoutParams.FILL_PARENT, (int) (2 * sDensity));
        tv1.setBackgroundDrawable(DRAWABLEFROMASSETS("control_line_heng.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity));
        llp1.leftMargin = (int) (15 * sDensity);
        llp1.rightMargin = (int) (15 * sDensity);
        mShowMoreLayout.addView(tv1, llp1);
        // 设置亮度
        // 放置亮度-，控制条，亮度+
        LinearLayout light = new LinearLayout(mContext);
        light.setGravity(Gravity.CENTER);
        light.setOrientation(LinearLayout.HORIZONTAL);
        mLightLeft = new ImageView(mContext);
        mLightLeft.setBackgroundDrawable(DRAWABLEFROMASSETS("control_icon_light_down.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2));
        mLightRight = new ImageView(mContext);
        mLightRight.setBackgroundDrawable(DRAWABLEFROMASSETS("control_icon_light_up.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2));

        // Scales system brightness from 0..255 to 0..1000; for example, 128 gives 128000 / 255 =
        // 501.
        mLightSeekbar = getSeekBar(mBrightLis, (getScreenBrightness() * 1000) / 255);

        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.leftMargin = (int) (5 * sDensity);
        lp4.rightMargin = (int) (5 * sDensity);
        light.addView(mLightLeft, lp4);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
        light.addView(mLightSeekbar, lp5);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp6.leftMargin = (int) (5 * sDensity);
        lp6.rightMargin = (int) (5 * sDensity);
        light.addView(mLightRight, lp6);
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (54 * sDensity));
        lp7.leftMargin = (int) (5 * sDensity);
        lp7.rightMargin = (int) (5 * sDensity);
        mShowMoreLayout.addView(light, lp7);

        TextView tv2 = new TextView(mContext);
        LinearLayout.LayoutParams llp2 = new LayoutParams(LayoutParams.FILL_PARENT, (int) (2 * sDensity));
        tv2.setBackgroundDrawable(DRAWABLEFROMASSETS("control_line_heng.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity));
        llp2.leftMargin = (int) (15 * sDensity);
        llp2.rightMargin = (int) (15 * sDensity);
        mShowMoreLayout.addView(tv2, llp2);
        // 关注，缓存
        // 连接 关注 + 缓存
        LinearLayout connect = new LinearLayout(mContext);
        connect.setGravity(Gravity.CENTER);
        connect.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.4f);
        lp8.gravity = Gravity.CENTER;
        mConnect = new TextView(mContext);
        Drawable img_on = DRAWABLEFROMASSETS("control_icon_faverate.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2);
        mConnect.setCompoundDrawablesWithIntrinsicBounds(null, img_on, null, null);
        mConnect.setText("关注");
        mConnect.setTextColor(Color.WHITE);
        mConnect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mConnect.setGravity(Gravity.CENTER);
        // Forwards ATTATION_CLICK and restarts the timer; with no listener, a tap does nothing,
        // not even a timer reset.
        mConnect.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mLis != null) {
                    mLis.UIClickResponse(UIconfig.RESPANSESTATE.ATTATION_CLICK);
                    resetMessage(DEALVIEW, DELAYTIME);
                }
            }
        });
        connect.addView(mConnect, lp8);

        // When the config has no watchlist, the label is hidden and its click listener is dropped.
        if (null != mConfig) {
            if (!mConfig.ismHaveWatchlist()) {
                mConnect.setVisibility(View.GONE);
                mConnect.setOnClickListener(null);

            }
        }
        TextView tv3 = new TextView(mContext);
        LinearLayout.LayoutParams llp3 = new LayoutParams((int) (2 * sDensity), LayoutParams.FILL_PARENT);
        tv3.setBackgroundDrawable(DRAWABLEFROMASSETS("control_line_shu.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity));
        llp3.topMargin = (int) (5 * sDensity);
        llp3.bottomMargin = (int) (5 * sDensity);
        connect.addView(tv3, llp3);
        // The vertical divider is shown only when both labels are available.
        if (null != mConfig) {
            if (!mConfig.ismHaveCacheDownload() || !mConfig.ismHaveWatchlist()) {
                tv3.setVisibility(View.GONE);
            }
        }

        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.4f);
        mCache = new TextView(mContext);
        Drawable img_on1 = DRAWABLEFROMASSETS("control_icon_cache_n.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2);
        mCache.setCompoundDrawablesWithIntrinsicBounds(null, img_on1, null, null);
        mCache.setText("缓存");
        mCache.setTextColor(Color.WHITE);
        mCache.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCache.setGravity(Gravity.CENTER);
        lp9.gravity = Gravity.CENTER;
        mCache.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mLis != null) {
                    mLis.UIClickResponse(UIconfig.RESPANSESTATE.CACHE_CLICK);
                    resetMessage(DEALVIEW, DELAYTIME);
                }
            }
        });
        connect.addView(mCache, lp9);

        // When the config has no cache download, the label is hidden and its click listener is
        // removed.
        if (null != mConfig) {
            if (!mConfig.ismHaveCacheDownload()) {
                mCache.setVisibility(View.GONE);
                mCache.setOnClickListener(null);
            }
        }

        LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (80 * sDensity));
        mShowMoreLayout.addView(connect, lp10);
        TextView tv = new TextView(mContext);
        // llp3 now points to a new params object; the earlier one stays attached to tv3.
        llp3 = new LayoutParams(LayoutParams.FILL_PARENT, (int) (2 * sDensity));
        tv.setBackgroundDrawable(DRAWABLEFROMASSETS("control_line_heng.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity));
        llp3.leftMargin = (int) (15 * sDensity);
        llp3.rightMargin = (int) (15 * sDensity);
        mShowMoreLayout.addView(tv, llp3);

        LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        addView(mShowMoreLayout, lpt);

        // The bottom divider is hidden only when both labels are off.
        if (null != mConfig) {
            if (!mConfig.ismHaveCacheDownload() && !mConfig.ismHaveWatchlist()) {
                tv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The volume is applied only when the finger lifts, not during the drag; for example, progress
     * 500 with max 15 gives 7500 / 1000 = 7, and flag 0 shows no system volume UI.
     */
    OnSeekBarChangeListener mAudioLis = new OnSeekBarChangeListener() {

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress() * maxVolume / 1000, 0);
            // Sets the same volume-down icon that initView already used.
            mLuminanceLeft.setBackgroundDrawable(DRAWABLEFROMASSETS("control_icon_voice_down.png", DIRECTORY.CONTROLLERBASE, mContext, sDensity / 2));
            resetMessage(DEALVIEW, DELAYTIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    // 滑动改变亮度
    OnSeekBarChangeListener mBrightLis = new OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Brightness is applied only on release. If the system is in automatic mode, it is
        // switched to manual first, then the 0..1000 progress is mapped back to 0..255.
        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            // 判断系统是否开启了根据环境自动调节亮度的功能

            if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
            }
            // A progress of 0 is raised to 1. Otherwise, for example, 1000 gives 255 and 500 gives
            // 127.
            if (seekBar.getProgress() < 1) {
                setScreenBrightness(1);
            } else {
                setScreenBrightness((seekBar.getProgress() * 255) / 1000);
            }
            resetMessage(DEALVIEW, DELAYTIME);
        }
    };

    /**
     * Delay in milliseconds before the DEALVIEW message is delivered.
     */
    private static final int DELAYTIME = 5000;
    /**
     * Listener for the panel background.
     */
    OnClickListener mLisTodo = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            resetMessage(DEALVIEW, DELAYTIME);
        }
    };

    /**
     * Removing the pending message before posting keeps at most one DEALVIEW message queued, so
     * each interaction pushes the deadline back by the full delay. With a null handler this does
     * nothing.
     */
    final void resetMessage(int what, long time) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
            mHandler.sendEmptyMessageDelayed(what, time);
        }
    }

    /**
     * Takes a value on the 0..255 scale and requires mContext to be an Activity, because of the
     * cast below.
     */
    final void setScreenBrightness(float size) {
        Window localWindow = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // screenMode is never updated after the switch, so while it still says automatic, each
        // call writes manual mode again.
        if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // Window brightness is a fraction of 1; for example, 127 gives about 0.498 and applies to
        // this window right away.
        localLayoutParams.screenBrightness = (float) size / 255;
        localWindow.setAttributes(localLayoutParams);
        // Also stores the integer value in the system brightness setting, so it lasts beyond this
        // window.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) size);

    }

}
