/*
 * Couples a TVK_IMediaPlayer with a UIManager view placed inside a host ViewGroup, and turns
 * events in each direction into calls on the other. attachTo must run first: it stores the player
 * and container and creates the UIManager around mPlayerLis, through which UI actions such as
 * play, seek, reopen, full screen and capture reach the player. SetVideoInfo builds mVideoInfoUI
 * and SetNetVideoInfo then fills in title, definitions and trial data; the Inform/Infor callbacks
 * from the player show or hide the controller and choose between trial and full playback.
 * Recommendation, episode and live-info requests finish asynchronously, store their results in
 * fields, and some hand work to mHandler, which preloads episode URLs and pushes recommendations
 * to the UI.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.PlayVids;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayVidInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.config.UIconfig.RESPANSESTATE;
import com.tencent.qqlive.mediaplayer.config.UIconfig.SCHEME;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.episode.EpisodeManager;
import com.tencent.qqlive.mediaplayer.episode.EpisodeRequest;
import com.tencent.qqlive.mediaplayer.episode.OnGetEpisode;
import com.tencent.qqlive.mediaplayer.http.PlayerHttpClient;
import com.tencent.qqlive.mediaplayer.http.TextResponseHandler;
import com.tencent.qqlive.mediaplayer.live.ErrorInfo;
import com.tencent.qqlive.mediaplayer.live.LiveInfoManager;
import com.tencent.qqlive.mediaplayer.live.LiveInfoProcessor.OnLiveInfoListener;
import com.tencent.qqlive.mediaplayer.logging.LogUtil2;
import com.tencent.qqlive.mediaplayer.recommend.OnGetRecommend;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendManager;
import com.tencent.qqlive.mediaplayer.recommend.RecommendRequest;
import com.tencent.qqlive.mediaplayer.uicontroller.api.IUIController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * UI控制器，主要用来完成播放器各大UI和MeidaPlayer的之间的交互处理，
 * 播放逻辑的处理等一整套控制流程
 */
public class UIController implements IUIController{

	/**
	 * Passed with a level to every LogUtil2.printLog call here, so log lines from this class share
	 * one file tag and one logger tag.
	 */
	private static final String FILENAME = "UIController";
	private static final String TAG = "MediaPlayerMgr";

	// UI管理，控制
	UIManager                               mUiManager;
	// MediaPlayer
	TVK_IMediaPlayer                        mMediaPlayer;
	// 当前正在播放的视频信息
	VideoInfoUI                             mVideoInfoUI = null;
	
	// videoview的容器
	ViewGroup                                mGroupView;
	
	//自定义设置的listener
	TVK_IMediaPlayer.OnControllerClickListener mOnControllerClickListener;
	
	Context                                 mContext;
	
	// UI配置
	UIconfig                                mConfig;
	// 播放器HttpClient
	private PlayerHttpClient mHttpClient;

	// 标识是否完成调用openmediaplayer
	boolean                                 mIsOpen = false;
	// 标识是否完成时免费播放阶段
	boolean                                 mIsTryPlay = false;
	// 进入全屏前容器的高度
	int                                     mLastHeigth = 0;
	// 进入全屏前容器的宽度
	int                                     mLastWidth = 0;
	int                                     mTryTime = 0;
	// 默认推荐信息
	private static final String DEFAULT_RECOMMEND_CACHE = "default_recommend_cache";
	// 默认选集信息
	private static final String DEFAULT_EPISODE_CACHE = "default_episode_cache";
	
	/**
	 * mContext is later cast to Activity in fullScreenOnClick and exitFullScreen, so those paths
	 * need an Activity context; Utils.initParams runs once for each controller built.
	 */
	public UIController(Context mContext, UIconfig mConfig) {
		this.mContext = mContext;		
		this.mConfig = mConfig;
		Utils.initParams(mContext);
	}

	/**
	 * 播放界面的listener，通过它来处理对界面操作的通信和业务逻辑
	 */
	UIControllerListener  mPlayerLis = new UIControllerListener() {

		// Reads through the synchronized getter so it sees the episode info stored by the request
		// callback.
		@Override
		public EpisodeInfo getEpisodeInfo() {
			return getmEpisodeInfo();
		}

		@Override
		public void setNeedShow(RECOMMANDSTATE value) {
			setmRecommadState(value);
		}

		// Unlike startPlayOnClick, this has no null check, so attachTo must already have supplied
		// a player.
		@Override
		public long getTotlePlayTime() {
			return mMediaPlayer.getDuration();
		}

		@Override
		public long getPlayPostion() {
			return mMediaPlayer.getCurrentPostion();
		}

		@Override
		public VideoInfoUI getVideoInfoUI() {
			return mVideoInfoUI;
		}

		@Override
		public RecommendInfo getRecommendInfo() {
			return getmRecommendInfo();
		}

		// A null player only produces a log line, so a click that arrives before attachTo does
		// nothing.
		@Override
		public void startPlayOnClick(boolean isPlay) {
			if(mMediaPlayer==null){
				
				LogUtil2.printLog(FILENAME, 0, 10, TAG, "mMediaPlayer is null");
			}
			else{ 
				if (isPlay)
					mMediaPlayer.start();
				else
					mMediaPlayer.pause();
			}
		}
		// The target is passed unchanged to the player.
		@Override
		public void seekPlayOnClick(int tartget) {
			mMediaPlayer.seekTo(tartget);
		}
		// Reopens the current or a new vid. When definition is null, the current definition is
		// reused: with a current definition of "hd", the player is reopened with "hd" and
		// ifSwitchDefinition false. A non-null definition stops the UI, stops the player with
		// stop(true) and marks a definition switch.
		@Override
		public void reOpen(int startpoint, String vid, String definition) {
			if (mMediaPlayer == null || mUiManager == null)
				return;
			// 如果当前播放的是试播短片，切试播时间已经到达，则接下来直接播放正片
			if(mIsTryPlay && mVideoInfoUI.getmPlayType()==2) {
				mUiManager.startPlay();
				mMediaPlayer.start();
				mIsTryPlay = false;
				return;
			}
			// Setting mIsOpen makes InformStartPlay skip the trial branch in the limit scheme from
			// now on.
			mIsOpen = true;
			// Recommendations belong to the old vid, so they are cleared and the state reset;
			// preLoading then requests fresh ones.
			mRecommendInfo = null;
			mRecommadState = RECOMMANDSTATE.NO_REQUEST;
			if (definition != null) {
				mUiManager.stopPlay(true, false);
			}

			// 未指定清晰度时沿用当前清晰度打开
			String openDefinition = definition;
			if (definition == null
					&& mVideoInfoUI.getmCurDefn() != null)
				openDefinition = mVideoInfoUI.getmCurDefn().getmDefn();
			// The vid is written into the same video info object that openMediaPlayer receives
			// below.
			if (vid != null)
				mVideoInfoUI.getmVideoInfo().setVid(vid);

			// The player is stopped before openMediaPlayer so the new open does not overlap the
			// current playback.
			if (definition != null) {
				mMediaPlayer.stop(true);
				mVideoInfoUI.getmVideoInfo().setIfSwitchDefinition(true);
			} else {
				mMediaPlayer.stop();
				mVideoInfoUI.getmVideoInfo().setIfSwitchDefinition(false);
			}
			mMediaPlayer.openMediaPlayer(
					mContext,
					mVideoInfoUI.getmUserInfo(),
					mVideoInfoUI.getmVideoInfo(),
					openDefinition, startpoint, 0);
			// After a reopen in the limit scheme, the trial limit overlay is removed.
			if (mConfig.getmScheme() == SCHEME.LIMIT_STYPE)
				mUiManager.reMoveLimitView();
		}

		@Override
		public void stopDanmu() {
			if (mMediaPlayer != null)
				mMediaPlayer.stopPlayDanmu();

		}

		@Override
		public void startDanmu() {
			if (mMediaPlayer != null)
				mMediaPlayer.startPlayDanmu();
		}

		// In the limit scheme, a nonzero exem value suppresses the recommendation request.
		@Override
		public void preLoading() {

			if (mConfig.getmScheme() == SCHEME.LIMIT_STYPE
					&& mVideoInfoUI.getmExem() != 0)
				return;
			getRecommand();
		}

		// Returns mPlayTime, the same field that upDatePlayTime overwrites and getCurrentPlayTime
		// reads.
		@Override
		public int getTryTime() {
			return mVideoInfoUI.getmPlayTime();
		}

		@Override
		public void startDanmuOnClick(boolean isStart) {
			
		}
		
		
		// Each of the four actions maps to one listener method. With no listener set, or with any
		// other action, nothing happens; the video info is passed as null when mVideoInfoUI has
		// not been set.
		@Override
		public void UIClickResponse(RESPANSESTATE action) {
			if(action==RESPANSESTATE.ATTATION_CLICK&&mOnControllerClickListener!=null){
				mOnControllerClickListener.OnAttationClick(mVideoInfoUI!=null?mVideoInfoUI.getmVideoInfo():null);
			}else if(action==RESPANSESTATE.BACK_CLICK&&mOnControllerClickListener!=null){
				mOnControllerClickListener.OnBackClick(mVideoInfoUI!=null?mVideoInfoUI.getmVideoInfo():null);
			}else if(action==RESPANSESTATE.CACHE_CLICK&&mOnControllerClickListener!=null){
				mOnControllerClickListener.OnCacheClick(mVideoInfoUI!=null?mVideoInfoUI.getmVideoInfo():null);
			}else if(action==RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN&&mOnControllerClickListener!=null){
				mOnControllerClickListener.OnBackOnFullScreenClick(mVideoInfoUI!=null?mVideoInfoUI.getmVideoInfo():null);
			}
		}
		
		// Acts only when the screen is not already landscape, so a second call in landscape keeps
		// the first saved container size. It forces landscape and full screen, saves the container
		// size for exitFullScreen, then stretches the container to MATCH_PARENT.
		@Override
		public void fullScreenOnClick() {
			
				int screenState = Utils.getScreenOrientation(mContext);
				if(screenState!=Configuration.ORIENTATION_LANDSCAPE)//不为正在横屏状态
				{
					((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					((Activity)mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					ViewGroup.LayoutParams params = mGroupView.getLayoutParams();
					mLastHeigth = params.height;
					mLastWidth = params.width;
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					mGroupView.setLayoutParams(params);
				}	
		}
		
		// Forces portrait, clears full-screen and no-limits flags, and restores the size saved by
		// fullScreenOnClick or informADFullScreen; before any save, both saved values are 0.
		@Override
		public void exitFullScreen() {
			
			WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();  
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
			// Bitwise AND with the complement clears only the full-screen bit and keeps the other
			// window flags.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			((Activity) mContext).getWindow().setAttributes(attr);  
			((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			ViewGroup.LayoutParams params = mGroupView.getLayoutParams();
			params.height = mLastHeigth;
			params.width = mLastWidth;
			mGroupView.setLayoutParams(params);
		}

		@Override
		public void setVideoScaleParam(int width, int height, float scaleUnit) {
			mMediaPlayer.setVideoScaleParam(width, height, scaleUnit);
		}
		
		@Override
		public void setXYaxis(int angle) {
			mMediaPlayer.setXYaxis(angle);
		}
		
		@Override
		public RECOMMANDSTATE getRecommandState() {
			return getmRecommadState();
		}

		/**
		 * 截图并保存到指定目录
		 */
		@Override
		public void CaptureImage(final String savaPath, final String fileName) {
			// The listener is installed before captureImageInTime is called below, so the result
			// of that capture is handled by this callback.
			mMediaPlayer.setOnCaptureImageListener(new TVK_IMediaPlayer.OnCaptureImageListener() {

				@Override
				public void onCaptureImageFailed(TVK_IMediaPlayer player, int id, int errCode) {
					LogUtil2.printLog(FILENAME, 0, 20, TAG, "onCaptureImageFailed: id = %d, errCode = %d", id, errCode);
				}

				@Override
				public void onCaptureImageSucceed(TVK_IMediaPlayer player, int capId, int videoWidth, int videoHeight, Bitmap bitmap) {
					// mkdirs also creates missing parent directories; an existing file with the
					// same name is deleted so the image is written fresh.
					File dir = new File(savaPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					
					File file = new File(savaPath, fileName);
					if (file.exists()) {
						file.delete();
					}
					
					try {
						FileOutputStream fos = new FileOutputStream(file);
						// PNG is lossless, and Android ignores the quality value of 90 for
						// lossless formats.
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
						fos.close();	
					} catch (FileNotFoundException e) {
						LogUtil2.printLog(FILENAME, 0, 20, TAG, "onCaptureImageSucceed:文件未找到");
						e.printStackTrace();
					} catch (IOException e) {
						LogUtil2.printLog(FILENAME, 0, 20, TAG, "onCaptureImageSucceed:IO错误");
						e.printStackTrace();
					}
				}
				
			});

			// Capture failures surface as one of three exceptions; each is only logged, and the
			// caller is not told.
			try {
				mMediaPlayer.captureImageInTime(0, 0);
			} catch (IllegalStateException e) {
				LogUtil2.printLog(FILENAME, 0, 20, TAG, "captureImageInTime:播放器未初始化");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				LogUtil2.printLog(FILENAME, 0, 20, TAG, "captureImageInTime:参数错误");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				LogUtil2.printLog(FILENAME, 0, 20, TAG, "captureImageInTime:截图异常");
				e.printStackTrace();
			}
		}

	};

	/**
	 * 推荐请求状态与结果
	 */
	UIControllerListener.RECOMMANDSTATE mRecommadState = UIControllerListener.RECOMMANDSTATE.NO_REQUEST;
	RecommendInfo                        mRecommendInfo = null;
	/**
	 * 获取推荐并进行请求
	 */
	final void getRecommand() {
		RecommendRequest request = new RecommendRequest.Builder(
				mVideoInfoUI.getmVid()).setCount(25).build();
		OnGetRecommend recommandLis = new OnGetRecommend() {
			@Override
			public void onRequestFailed(String vid, int errorCode) {
				LogUtil2.printLog(FILENAME, 0, Log.ASSERT, TAG, "onRequestFailed recommand info failed!!!");
				// A failure still moves the state to REQUEST_RESPANSE, so the UI stops waiting
				// even though mRecommendInfo stays empty.
				mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUEST_RESPANSE; 
			}

			@Override
			public void onRequestSucceed(String vid, RecommendInfo RecommendInfo) {
				// A success carrying null info leaves the state at REQUESTING.
				if (RecommendInfo != null) {
					mIsRecommand = true;
					LogUtil2.printLog(FILENAME, 0, Log.DEBUG, TAG, "onRequestSucceed recommand get successed!!");
					SetmIsGetRecommandInfo(RecommendInfo);
					mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUEST_RESPANSE;
				}
			}
		};

		mIsRecommand = false;
		mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUESTING;
		RecommendManager.getInstance().request(request, recommandLis);
	}

	/**
	 * 播放器结构和信息初始化
	 */
	@Override
	public void attachTo(ViewGroup parentView, TVK_IMediaPlayer player) {
		mMediaPlayer = player;
		mGroupView = parentView;
		if(mGroupView!=null&&mUiManager!=null&&!mIsMin)
			mGroupView.removeView(mUiManager);
		mUiManager = new UIManager(mContext, mConfig, mPlayerLis);
		if(mGroupView!=null&&mUiManager!=null)
			mGroupView.addView(mUiManager);
	}

	/**
	 * 初始化视频信息设置
	 */
	@Override
	public void SetVideoInfo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo) {
		mVideoInfoUI = new VideoInfoUI();
		mVideoInfoUI.setmVid(videoInfo.getVid());
		mVideoInfoUI.setmCid(videoInfo.getCid());
		mVideoInfoUI.setmPlayType(videoInfo.getPlayType());
		mVideoInfoUI.setmUserInfo(userInfo);
		mVideoInfoUI.setmVideoInfo(videoInfo);
	}

	/**
	 * 针对网络video的信息的获取
	 */
	@Override
	public void SetNetVideoInfo(TVK_NetVideoInfo netInfo) {
		mVideoInfoUI.setmTitle(netInfo.getmTitle());
		List<DefnInfoUI> definitions = new ArrayList<DefnInfoUI>();
		// The current definition is taken from netInfo only when none is set yet; the loop below
		// may still replace it with the matching list entry.
		if (mVideoInfoUI.getmCurDefn() == null
				&& netInfo.getCurDefinition() != null) {
			DefnInfoUI temp = new DefnInfoUI();
			temp.setmDefn(netInfo.getCurDefinition().getmDefn());
			// TextUtils.isEmpty is true for null too, so a missing name is stored as "" on netInfo
			// itself before being copied.
			if(TextUtils.isEmpty(netInfo.getCurDefinition().getmDefnName())){
				netInfo.getCurDefinition().setmDefnName("");
			}
			temp.setmDefnShowName(netInfo.getCurDefinition().getmDefnName());
			temp.setIsVip(netInfo.getCurDefinition().isVip());
			mVideoInfoUI.setmCurDefn(temp);
		}
		if (netInfo.getDefinitionList() != null) {
			for (int i = 0; i < netInfo.getDefinitionList().size(); i++) {
				DefnInfoUI temp = new DefnInfoUI();
				temp.setmDefn(netInfo.getDefinitionList().get(i).getmDefn());
				temp.setmDefnShowName(netInfo.getDefinitionList().get(i)
						.getmDefnName());
				temp.setIsVip(netInfo.getDefinitionList().get(i).isVip());
				if (netInfo.getCurDefinition() != null
						&& netInfo.getCurDefinition().getmDefn()
						.equals(netInfo.getDefinitionList().get(i).getmDefn()))
					mVideoInfoUI.setmCurDefn(temp);
				definitions.add(temp);
			}
		} else
			definitions.add(mVideoInfoUI.getmCurDefn());
		mVideoInfoUI.setmDefnList(definitions);
		// The play time is narrowed to int before storing.
		mVideoInfoUI.setmPlayTime((int) netInfo.getPlayTime());
		mVideoInfoUI.setmExem(netInfo.getmExem());
		mVideoInfoUI.setmDuration(netInfo.getDuration());
	}

	/**
	 * 处理错误代码
	 */
	@Override
	public void DealError(int model, int errorType, int errorCode, String errInfo, Object obj) {
		if (mUiManager != null) {
			mUiManager.playerror(model, errorType, errorCode, errInfo, obj);
		}
	}

	/**
	 * 信息填充
	 */
	@Override
	public void InformStartPlay(boolean isAd, boolean reStart) {
		if (reStart) {
			if (mMediaPlayer == null || mUiManager == null){
				return;
			}
			mUiManager.hideController();
			mMediaPlayer.start();
		} else {
			// showController is called before the null check, and only when mUiManager is
			// attached.
			if (mUiManager != null)
				mUiManager.showController();
			
			if (mMediaPlayer == null || mUiManager == null) {
				return;
			}
			
			if (mConfig.getmScheme() == SCHEME.LIMIT_STYPE) {
				if (mIsOpen
						|| mVideoInfoUI == null
						|| mVideoInfoUI.getmExem() == 0) {
					mUiManager.startPlay();
					mMediaPlayer.start();
				} else {
					mUiManager.tryPlay();
					mIsTryPlay = true;
				}
			} else {
				mUiManager.startPlay();
				mMediaPlayer.start();
				
			}
		}
	}

	/**
	 * 试播结束的处理
	 */
	@Override
	public void InformLimitComplete(String userInfo) {
		// Hands the end of the trial period to the UI; the userInfo argument is not read.
		if (mUiManager != null) {
			mUiManager.tryPlayComplete();
		}
	}

	/**
	 * 播放完成，回归界面
	 */
	@Override
	public void InformPlayComplete(String userInfo) {
		if (mUiManager != null) {
			if (mVideoInfoUI.getmExem() != 0) {
				mUiManager.stopPlay(false, true);
			} else {
				mUiManager.stopPlay(false, false);
			}
		}
	}

	private EpisodeInfo mEpisodeInfo = null;
	/**
	 * 选集回调接口
	 */
	TextResponseHandler mEspiReponse = new TextResponseHandler("UTF-8") {

		// Parses into the existing mEpisodeInfo in place, creating one only when none exists yet.
		@Override
		public void onSuccess(int reponsecode, Header[] headers,
				String reponsestring) {
			if (mEpisodeInfo == null) {
				mEpisodeInfo = new EpisodeInfo();
			}
			Utils.parseEpisodeInfo(reponsestring, mEpisodeInfo);
			mHandler.sendEmptyMessage(2);
		}

		@Override
		public void onFailure(int reponsecode, Header[] headers,
				String reponsestring, Throwable t) {
			LogUtil2.printLog(FILENAME, 0, Log.ASSERT, TAG, "test for video info failed!");
		}
	};
	/**
	 * 获取选集信息
	 */
	@Override
	public void fetchEpisodeInfo(int totle, int index) {
		List<Integer> mIndex = new ArrayList<Integer>();
		mIndex.add(new Integer(totle));
		mIndex.add(new Integer(index));
		EpisodeRequest request = new EpisodeRequest();
		request.setVid(mVideoInfoUI.getmVid());
		request.setIndexList(mIndex);
		OnGetEpisode mEpisodeReponse = new OnGetEpisode() {

			@Override
			public void onRequestFailed(String vid, int errorCode) {
				LogUtil2.printLog(FILENAME, 0, Log.ASSERT, TAG, "test for episode request failed");
			}

			@Override
			public void onRequestSucceed(String vid, EpisodeInfo episodeInfo) {
				LogUtil2.printLog(FILENAME, 0, Log.DEBUG, TAG, "test for episode request successed");
				setmEpisodeInfo(episodeInfo);
			}
		};

		EpisodeManager.getInstance().request(request, mEpisodeReponse);
	}

	/**
	 * 广告结束后的界面处理
	 */
	@Override
	public void InforDealAfterAd() {
		// Removing and re-adding the manager places it as the last child of the container, so it
		// is drawn above the others; this is skipped while the mini window is active.
		if (mUiManager != null) {
			mUiManager.showController();
			if(mGroupView!=null&&mUiManager!=null&&!mIsMin){
				mGroupView.removeView(mUiManager);
				mGroupView.addView(mUiManager);
			}	
		}
	}

	/**
	 * 针对弹幕的操作
	 */
	@Override
	public void InforDanmuPrepared(boolean hasDanmu) {
		if (mUiManager != null) {
			mUiManager.preparedDanmu(hasDanmu);
		}
	}

	/**
	 * 针对中贴
	 */
	@Override
	public void InforMidAd(boolean isStart, int time) {
		// The time argument is not read; only the start or end of the mid ad decides whether the
		// controller is hidden or shown.
		if (isStart) {
			if (mUiManager != null) {
				mUiManager.hideController();
			}
		} else {
			if (mUiManager != null) {
				mUiManager.showController();
			}
		}
	}

	/**
	 * 预加载处理
	 */
	@Override
	public void InformPreLoad() {
		// mPreLoadVid records the last vid sent, so repeat calls for that vid do not post another
		// PRELOADING message.
		if(mVideoInfoUI!=null&&mPreLoadVid!=mVideoInfoUI.getmVid()){
			mPreLoadVid = mVideoInfoUI.getmVid();
			mHandler.sendEmptyMessage(PRELOADING); 
		}
		
		Log.i("debug", "test for preloading!");
	}

	/**
	 * 开始播放时控制界面的显示与隐藏
	 */
	@Override
	public void InformJustStart(boolean isAd) {
		// An ad hides the controller. Otherwise the controller is shown, moved to the top of the
		// container unless mini, and switched to the playing state.
		if (isAd) {
			if (mUiManager != null) {
				mUiManager.hideController();
			}
		} else {
			// The controller is shown only when mUiManager is attached.
			if (mUiManager != null)
				mUiManager.showController();
			if(mGroupView!=null&&mUiManager!=null&&!mIsMin){
				mGroupView.removeView(mUiManager);
				mGroupView.addView(mUiManager);
			}
			if (mUiManager != null) {
				mUiManager.startPlay();
			}
		}

	}

	/**
	 * 替他形态的展现与消失
	 */
	@Override
	public void dealMiniWindow(boolean isMini) {
		// The mini state removes the manager and sets mIsMin, which stops attachTo,
		// InforDealAfterAd and InformJustStart from re-adding it. Leaving mini re-adds it on top;
		// both branches need mGroupView set.
		if (isMini&&mUiManager!=null) {
			mGroupView.removeView(mUiManager);
			mIsMin = true;
		} else if (mUiManager!=null){
			mIsMin = false;
			mGroupView.removeView(mUiManager);
			mGroupView.addView(mUiManager);
		}
	}

	/**
	 * 重置信息
	 */
	@Override
	public void resetUI() {
		// Empties the manager and detaches it, but keeps the object, so later re-adds reuse the
		// same manager.
		if (mUiManager != null&&mGroupView!=null) {
			mUiManager.removeAllViews();
			mGroupView.removeView(mUiManager);
		}
	}

	private boolean mIsMin = false;

	@Override
	public boolean getIsRecommand() {
		return mIsRecommand;
	}

	public void SetmIsGetRecommandInfo(RecommendInfo info) {
		// Uses the same lock as the synchronized getmRecommendInfo, so a reader never sees a
		// half-finished write.
		synchronized (this) {
			mRecommendInfo = info;
		}
		
	}

	public UIControllerListener.RECOMMANDSTATE getmRecommadState() {
		return mRecommadState;
	}

	public void setmRecommadState(UIControllerListener.RECOMMANDSTATE value) {
		mRecommadState = value;
	}

	public synchronized RecommendInfo getmRecommendInfo() {
		return mRecommendInfo;
	}

	public void releasemRecommadInfo() {
		mRecommendInfo = null;
	}

	/**
	 * 直播回调
	 */
	private OnLiveInfoListener mLiveInfoLis = new OnLiveInfoListener() {

		@Override
		public void onLiveResultFailed(String requestJson, ErrorInfo error) {
			LogUtil2.printLog(FILENAME, 0, Log.ASSERT, TAG, "would dealLiveInfo out");
			mVideoInfoUI.setTime_shift_info(error.getTimeShiftInfo());
			mHandler.sendEmptyMessageDelayed(3, 1000);
		}

		@Override
		public void onLiveInfoSucceed(String requestJson,
				TVK_NetVideoInfo netVideoInfo) {
			LogUtil2.printLog(FILENAME, 0, Log.ASSERT, TAG, "would dealLiveInfo write");
			mVideoInfoUI.setTime_shift_info(netVideoInfo.getTimeShiftInfo());
			mHandler.sendEmptyMessageDelayed(3, 1000);
		}
	};

	@Override
	public void requireInfo(Context context, TVK_UserInfo userinfo,
			TVK_PlayerVideoInfo videoinfo, String cid, long strTime, long endTime) {
		// The listener is registered on the shared LiveInfoManager before the request is sent, so
		// the reply reaches this controller; only the vid and cid are used.
		LiveInfoManager instance = LiveInfoManager.getInstance();
		instance.setOnLiveInfoListener(mLiveInfoLis);
		instance.requestLiveInfo(userinfo, videoinfo.getVid(), cid);
	}

	/**
	 * 设置controllerUI监听
	 */
	@Override
	public void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener listener) {
		mOnControllerClickListener = listener;
	}

	/**
	 * 超前缓存
	 */
	private static final int PRELOADING = 1;
	private String  mPreLoadVid = null;

	/**
	 * Created with the no-argument Handler constructor, so messages run on the Looper of the
	 * thread that builds this controller.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Puts every episode vid into one TVK_PlayInfo: three episodes give three PlayVids in
			// a single play list. Without episode info the list stays empty, and the step below is
			// skipped.
			case PRELOADING:
				List<PlayVids> listVids = new ArrayList<PlayVids>();
				List<TVK_PlayInfo> playList = new ArrayList<TVK_PlayInfo>();
				TVK_PlayInfo playInfo = new TVK_PlayInfo();
				TVK_PlayVidInfo playVidInfo = new TVK_PlayVidInfo();
				if (mEpisodeInfo != null) {
					for (int i = 0; i < mEpisodeInfo.getmVideoInfosList().size(); i++) {
						PlayVids playVids = new TVK_IMediaPlayer.PlayVids();
						playVids.setVid(mEpisodeInfo.getmVideoInfosList().get(i).getmVideoVid());
						listVids.add(playVids);
					}
					playInfo.setPlayListVids(listVids);
					playList.add(playInfo);
					playVidInfo.setPlayInfoList(playList);
					playVidInfo.setPreLoadType(TVK_IMediaPlayer.PLAYERCGI.QDL); 
				}
				
				// Preloading runs only when at least one vid was collected; it uses the cid and
				// definition of the current video and fetches the URL list before passing it on.
				if (listVids != null && listVids.size() != 0) {
					playVidInfo.setCid(mVideoInfoUI.getmVideoInfo().getCid());
					playVidInfo.setDefn(mVideoInfoUI.getmVideoInfo().getDefn());
					List<String> file_list = mMediaPlayer.getPlayUrlListFromPlayVidInfo(mContext, mVideoInfoUI.getmUserInfo(),playVidInfo, 2, 2, 0);
					boolean res = mMediaPlayer.getPlayVidInfo(mContext, mVideoInfoUI.getmVideoInfo().getPlayType(), file_list, 2000);
					LogUtil2.printLog(FILENAME, 0, Log.ASSERT, TAG, "after precached! res="+ res);
				}
				break;
			// Recommendations are pushed to the UI only if a recommendation request has already
			// stored them.
			case 3:
				// The one-second wait comes from the delayed send in the live-info callbacks.
				if (mRecommendInfo == null)
					break;
				if (mUiManager != null) {
					mUiManager.setRecommendInfo(mRecommendInfo);
				}
				break;
			}
		}
	};

	@Override
	public int getCurrentPlayTime() {
		// Returns 0 until SetVideoInfo has run.
		return mVideoInfoUI!=null?mVideoInfoUI.getmPlayTime():0;
	}

	protected Header[] getHeaders() {
		Header[] headers = { new BasicHeader("Host", "info.player.example"),
				new BasicHeader("User-Agent", "qqlive") };
		return headers;
	}

	@Override
	public void upDatePlayTime(int playerTime) {
		// Ignored before SetVideoInfo; the stored value is what getTryTime and getCurrentPlayTime
		// return.
		if(mVideoInfoUI!=null){
			mVideoInfoUI.setmPlayTime(playerTime);
		}
	}

	public synchronized EpisodeInfo getmEpisodeInfo() {
		return mEpisodeInfo;
	}

	/**
	 * Synchronized so the value written from the request callback is seen by getmEpisodeInfo.
	 */
	public synchronized void setmEpisodeInfo(EpisodeInfo mEpisodeInfo) {
		this.mEpisodeInfo = mEpisodeInfo;
	}

	public void releasemmEpisodeInfo() {
		mEpisodeInfo = null;
	}

	boolean mIsRecommand = false;

	@Override
	public void buffering(int type) {
		// Each call moves the manager to the top of the container; type 21 shows loading, type 22
		// hides it, and any other type only reorders the views.
		if (mUiManager != null) {
			if(mGroupView!=null){
				mGroupView.removeView(mUiManager);
				mGroupView.addView(mUiManager);
			}
			if (type == 21) {
				mUiManager.ShowLoading();
			}
			if (type == 22) {
				mUiManager.HideLoading();
			}
		}
	}
	
	@Override
	public void informADFullScreen() {
		// Saves the container size without changing it, so a later exitFullScreen restores this
		// size.
		ViewGroup.LayoutParams params = mGroupView.getLayoutParams();
		mLastHeigth = params.height;
		mLastWidth = params.width;
	}


}
