/*
 * Hosts the player's overlay views inside one FrameLayout: the media controller, a loading
 * indicator, an error page, a limit-play view and a recommendation completion view. Each overlay
 * comes from ViewFactoryCreate and is attached with addViewTo. The scheme is read once from the
 * config when the manager is built, and it picks the branch that startPlay and stopPlay take. The
 * usual order is: construct (which may create the controller), then startPlay (clear the children,
 * re-attach the controller, start its timer), then stopPlay (stop the timer, then either show a
 * completion view or ask the listener to load recommendations). Many paths call removeAllViews
 * first, so usually only the overlays attached after the last clear remain visible.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.ILimitPlayView;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.ILoading;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IMediaControllerView;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IVideoCompleteView;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IVideoCompleteViewNew;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.ViewFactoryCreate;

public class UIManager extends FrameLayout{
	private IVideoCompleteView mVideoCompleteView;
	private IVideoCompleteViewNew mVideoCompleteViewNew;
	private IMediaControllerView mMediaControllerView;
	private ILimitPlayView mLimitPlayView;
	private Playerror mPlayerror;
	private Context mContext;
	/**
	 * Copied from the config in the constructor, so it keeps the scheme that applied at that
	 * moment.
	 */
	private UIconfig.SCHEME mStyle;//主题
	private UIControllerListener mPlayerLis;
	private UIconfig mConfig;
	/**
	 * Created lazily by the first ShowLoading and then reused across show and hide cycles.
	 */
	private ILoading mLoading;
	//=========初始化
	public UIManager(Context context, UIconfig config, UIControllerListener lis) {
		super(context);
		mContext = context;
		mConfig = config;
		mStyle = config.getmScheme();
		mPlayerLis = lis;
		initView(lis);
	}
	/**
	 * With no controller configured, no view is created here. COMMON_STYLE and RECOMMAND_STYLE
	 * build the same controller with the flag false. LIMIT_STYPE builds none at this point;
	 * startPlay creates it later with the flag true.
	 */
	private void initView(UIControllerListener lis){
		if(!mConfig.getmCurrentConfig().ismHaveController()){
			return;
		}
		if(mStyle == UIconfig.SCHEME.COMMON_STYLE){
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(mContext, lis, mConfig,false);
			if (null != mMediaControllerView) {
				mMediaControllerView.addViewTo(this);
			}

		}
		if(mStyle == UIconfig.SCHEME.RECOMMAND_STYLE){
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(mContext, lis, mConfig,false);
			if (null != mMediaControllerView) {
				mMediaControllerView.addViewTo(this);
			}
		}
		if(mStyle == UIconfig.SCHEME.LIMIT_STYPE){

		}
	}

//================================================功能以及生命周期
	/*========播放器缓冲相关===========*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Does nothing when the config has no controller, or when the factory returns null for the
	 * loading view.
	 */
	public void ShowLoading(){
		if(!mConfig.getmCurrentConfig().ismHaveController()){
			return;
		}
		if (mLoading == null) {
			mLoading = (ILoading) ViewFactoryCreate.createLoading(mContext);
		}
		if (mLoading != null) {
			// The view is detached first, so a repeated ShowLoading re-attaches the same instance
			// instead of attaching it again alongside itself.
			mLoading.removeViewFrom(this);
			mLoading.addViewTo(this);
			mLoading.setViewVisibility(View.VISIBLE);
			mLoading.start();
		}
	}
	public void HideLoading(){
		if(!mConfig.getmCurrentConfig().ismHaveController()){
			return;
		}
		if(mLoading == null){
			return;
		}
		// The instance is hidden, stopped and detached but kept in mLoading, so the next
		// ShowLoading skips the factory.
		mLoading.setViewVisibility(View.GONE);
		mLoading.stop();
		mLoading.removeViewFrom(UIManager.this);
	}
	/*============弹幕相关=============*/
	public void preparedDanmu(boolean isOpen){
		//准备弹幕内容
		if(mMediaControllerView != null){
			mMediaControllerView.preparedDanmu(isOpen);
		}
	}
	/*===========推荐相关================*/
	public void showRecommand(RecommendInfo recommend){
		if(recommend == null){
			return;
		}
		if(mConfig.getmCurrentConfig().ismUseNewRecommend()){
			mVideoCompleteViewNew = (IVideoCompleteViewNew) ViewFactoryCreate.createVideoCompleteViewNew(mContext,recommend,mPlayerLis);
			if (null != mVideoCompleteViewNew) {
				mVideoCompleteViewNew.addViewTo(UIManager.this);
			}
		}else{
			mVideoCompleteView = (IVideoCompleteView) ViewFactoryCreate.createVideoCompleteView(mContext,recommend, mPlayerLis);
			if (null != mVideoCompleteView) {
				mVideoCompleteView.addViewTo(UIManager.this);
			}
		}

	}
	/*===========试看功能==================**/
	public void tryPlayComplete(){
		if (null != mMediaControllerView) {
			if (mConfig.getmCurrentConfig().ismHaveController()) {
				// The timer is skipped only when the listener and its video info both exist and
				// the play type equals 1. A null listener or null info still stops it.
				if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
					if(null != mMediaControllerView ){
						mMediaControllerView.stopTimer();
					}
				}
				// The clear sits inside the controller checks, so with no controller the existing
				// children stay and the limit view is added on top of them.
				removeAllViews();
			}
		}
		// Passes true here, while tryPlay passes false for the same factory call.
		mLimitPlayView = (ILimitPlayView) ViewFactoryCreate.createLimitPlayView(mContext, mPlayerLis,true);
		if(mLimitPlayView != null){
			mLimitPlayView.addViewTo(this);
		}
	}
	public void tryPlay(){
		// The limit view is only stored, not attached. Then the loading view, which HideLoading
		// has just detached, is added back while still GONE.
		mLimitPlayView = (ILimitPlayView) ViewFactoryCreate.createLimitPlayView(mContext, mPlayerLis,false);
		HideLoading();
		if(mLoading != null){
			mLoading.addViewTo(this);
		}
	}
	/**
	 * Detaches whichever limit view was stored last, whether it came from tryPlay, tryPlayComplete
	 * or stopPlay.
	 */
	public void reMoveLimitView(){
		if(mLimitPlayView != null){
			mLimitPlayView.removeViewFrom(UIManager.this);
		}
	}
	/*===========播放流程相关=============*/

	public void showController() {
		// The controller is created on demand, for example in LIMIT_STYPE before startPlay has
		// run. This path does not check ismHaveController. If the controller already exists, it is
		// shown and Adcomplete is called instead.
		if (null == mMediaControllerView) {
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(mContext,
					mPlayerLis, mConfig,false);
			if (null != mMediaControllerView) {
				mMediaControllerView.addViewTo(UIManager.this);
			}
		} else {
			mMediaControllerView.setViewVisibility(View.VISIBLE);
			mMediaControllerView.Adcomplete();
		}
	}
	
	public void hideController() {
		if (null != mMediaControllerView) {
			mMediaControllerView.setViewVisibility(View.GONE);
		}
	}
	/**
	 * Every child is replaced by a new Playerror built from the codes and the listener, unless the
	 * config has no controller.
	 */
	public void playerror(int modulType,int what,int extra,String errorInfo,Object object){
		if(!mConfig.getmCurrentConfig().ismHaveController()){
			return;
		}
		removeAllViews();
		mPlayerror = new Playerror(mContext,modulType,what,extra,errorInfo,object,mPlayerLis);
		addView(mPlayerror);
	}
	public void startPlay() {
		// The COMMON_STYLE and RECOMMAND_STYLE branches do the same work: clear everything, then
		// re-attach the controller kept from initView. If that controller is null, the layout is
		// left empty.
		if(mStyle == UIconfig.SCHEME.COMMON_STYLE){
			removeAllViews();
			if(mMediaControllerView != null && mConfig.getmCurrentConfig().ismHaveController()){
				mMediaControllerView.addViewTo(UIManager.this);

				if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
					mMediaControllerView.playTimer();
				}
				mMediaControllerView.startInit();//准备内容
			}
		}
		if(mStyle == UIconfig.SCHEME.RECOMMAND_STYLE){
			//播放器播放页面
			removeAllViews();
			if(mMediaControllerView != null && mConfig.getmCurrentConfig().ismHaveController()){
				mMediaControllerView.addViewTo(UIManager.this);

				if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
					mMediaControllerView.playTimer();
				}
				mMediaControllerView.startInit();//准备内容
			}
		}
		// Each start in LIMIT_STYPE builds a new controller with the flag true and replaces any
		// earlier one. This happens only when the config has a controller.
		if(mStyle == UIconfig.SCHEME.LIMIT_STYPE){
			removeAllViews();
			if(!mConfig.getmCurrentConfig().ismHaveController()){
				return;
			}
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(mContext,mPlayerLis, mConfig,true);
			if (null != mMediaControllerView) {
				mMediaControllerView.addViewTo(UIManager.this);
			}
			if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				if(null != mMediaControllerView){
					mMediaControllerView.playTimer();
				}
			}
			if(null != mMediaControllerView){
				mMediaControllerView.startInit();//准备内容
			}
		}

	}
	/*====播放流程结束相关======*/
	public void stopPlay(boolean IsNeedStopTimer,boolean isTry) {
		// When true, only the controller timer is stopped (same play-type rule as above) and the
		// method returns, whatever the scheme. No views are changed.
		if(IsNeedStopTimer){
			if(mMediaControllerView != null && mConfig.getmCurrentConfig().ismHaveController()){
				if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
					if(null != mMediaControllerView){
						mMediaControllerView.stopTimer();
					}
				}
			}
			return;
		}
		if(mStyle == UIconfig.SCHEME.COMMON_STYLE){
			//正常的播放页面
			if(mMediaControllerView != null && mConfig.getmCurrentConfig().ismHaveController()){
				if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
					if(null != mMediaControllerView){
						mMediaControllerView.stopTimer();
					}
				}
			}
		}
		if(mStyle == UIconfig.SCHEME.RECOMMAND_STYLE){
			//播放器信息页
			if(null != mMediaControllerView && mConfig.getmCurrentConfig().ismHaveController()){
				// This branch stops the timer whatever the play type, unlike the other branches.
				mMediaControllerView.stopTimer();
				removeAllViews();
			}
			//推荐结束页
			if(mPlayerLis != null){
				RecommendInfo recommend = mPlayerLis.getRecommendInfo();
				// If the listener already holds recommendation data, a completion view (new or
				// old, chosen by ismUseNewRecommend) is attached in place of the cleared
				// controller.
				if(recommend != null){
                    if(mConfig.getmCurrentConfig().ismUseNewRecommend()){
						mVideoCompleteViewNew  = (IVideoCompleteViewNew) ViewFactoryCreate.createVideoCompleteViewNew(mContext,recommend, mPlayerLis);
						if (null != mVideoCompleteViewNew) {
							mVideoCompleteViewNew.addViewTo(UIManager.this);
						}
					}else{
						mVideoCompleteView = (IVideoCompleteView) ViewFactoryCreate.createVideoCompleteView(mContext,recommend, mPlayerLis);
						if (null != mVideoCompleteView) {
							mVideoCompleteView.addViewTo(UIManager.this);
						}
					}
				}else{

					// With no data yet: NO_REQUEST triggers preLoading and records NEED_REQUEST,
					// REQUESTING records JUST_NEED_SHOW, and any other state changes nothing.
					UIControllerListener.RECOMMANDSTATE state = mPlayerLis.getRecommandState();
					if(state == UIControllerListener.RECOMMANDSTATE.NO_REQUEST){
						mPlayerLis.preLoading();
						mPlayerLis.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
					}else if(state == UIControllerListener.RECOMMANDSTATE.REQUESTING){
						mPlayerLis.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
					}
				}
			}
		}
		if(mStyle == UIconfig.SCHEME.LIMIT_STYPE){
			//试看版结束 isTry
			if(isTry){
				if(null != mMediaControllerView && mConfig.getmCurrentConfig().ismHaveController()){
					if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
						if(null != mMediaControllerView){
							mMediaControllerView.stopTimer();
						}
					}
					removeAllViews();
				}
				mLimitPlayView = (ILimitPlayView) ViewFactoryCreate.createLimitPlayView(mContext, mPlayerLis, true);//都是试看
				if(mLimitPlayView != null){
					mLimitPlayView.addViewTo(this);
				}
				return;
			}
			if(null != mMediaControllerView && mConfig.getmCurrentConfig().ismHaveController()){
				if (mPlayerLis == null ||mPlayerLis.getVideoInfoUI()== null || mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
					if(null != mMediaControllerView){
						mMediaControllerView.stopTimer();
					}
				}
				removeAllViews();
			}
			//推荐结束页
			if(mPlayerLis != null){
				// Same recommendation handling as the RECOMMAND_STYLE branch, including the state
				// updates when no data is available yet.
				RecommendInfo recommend = mPlayerLis.getRecommendInfo();
				if(recommend != null){
                    if(mConfig.getmCurrentConfig().ismUseNewRecommend()){
						mVideoCompleteViewNew = (IVideoCompleteViewNew) ViewFactoryCreate.createVideoCompleteViewNew(mContext,recommend, mPlayerLis);
						if (null != mVideoCompleteViewNew) {
							mVideoCompleteViewNew.addViewTo(UIManager.this);
						}
					}else{
						mVideoCompleteView = (IVideoCompleteView) ViewFactoryCreate.createVideoCompleteView(mContext,recommend, mPlayerLis);
						if (null != mVideoCompleteView) {
							mVideoCompleteView.addViewTo(UIManager.this);
						}}

				}else{
					UIControllerListener.RECOMMANDSTATE state = mPlayerLis.getRecommandState();
					if(state == UIControllerListener.RECOMMANDSTATE.NO_REQUEST){
						mPlayerLis.preLoading();
						mPlayerLis.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
					}else if(state == UIControllerListener.RECOMMANDSTATE.REQUESTING){
						mPlayerLis.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
					}
				}
			}
		}

	}

}
