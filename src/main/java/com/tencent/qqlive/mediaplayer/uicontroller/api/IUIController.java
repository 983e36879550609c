package com.tencent.qqlive.mediaplayer.uicontroller.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

/**
 * UI中控层接口：该接口层是提供给终端的，终端可以采用前期和我们约定的接口格式来实现，如果不实现，我们就采用默认的方式
 */
public interface IUIController {
	
	/**
	 * UI Controller界面交互的接口，所有对界面的操作都在此接口中
	 * @param listener
	 */
	public void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener listener);
	
	/**
	 * 点击手机上菜单键，action_up事件时调用此方法
	 */
	public void resetUI();
	
	
	/***************** 以下为实现层 ********************/
	
	/**
	 * 添加播放控制界面MediaController
	 * @param rootObj：添加的载体：媒体播放主控件 或者 其他父控件
	 * @param player：媒体播放对象
	 */
	public void attachTo(ViewGroup rootObj, TVK_IMediaPlayer player);
	
	/**
	 * 参数传递接口：向UI层传递视频的信息，userInfo可能为NULL，需要兼容处理，视频详情在VideoInfo中
	 * @param userInfo：用户信息，vip信息
	 * @param videoInfo：视频相关信息 
	 */
	public void SetVideoInfo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo);
	
	/**
	 * 网络数据获取接口：底层再解析网络信息后，向UI层通知消息
	 * @param nvi：UI需要的信息
	 */
	public void SetNetVideoInfo(TVK_NetVideoInfo nvi);
	
	/**
	 * 预加载UI更新接口：在预加载开始，在更新界面上的“加载条”等等UI信息
	 */
	public void InformPreLoad();
	
	/**
	 * 播放开启UI更新接口：在点播、直播、后台预下载、缓存、断点播放，播放又开始的时候更新界面上的“播放条”等等UI信息（此时也会来更新网络数据获取接口：SetNetVideoInfo）
	 * @param bRtmp：是否需要判断为RTMP，如果是，则不进行定时器启动播放了
	 * @param bWifi：如果网络判断为WIFI的话，则不进行“非WIFI网络播放提示”了
	 */
	public void InformStartPlay(boolean bRtmp, boolean bWifi);
	
	/**
	 * 通知拖动时刻，通知Danmu，并获取当前播放时间
	 */
	public int getCurrentPlayTime();

	/**
	 * 通知拖动时刻，更新UI[同时通知Danmu]
	 * @param iCode：拖动到的时间位置
	 */
	public void upDatePlayTime(int iCode);

	/**
	 * Buffering百分比
	 * @param bufInfoPosi：buffering百分比值
	 */
	public void buffering(int bufInfoPosi);

	/**
	 * 其他错误与中控层交互（完全自定义）
	 * @param who：错误对象播放器或者缓存
	 * @param errorType：错误类型，直播还是点播
	 * @param extra：其他附加
	 * @param extra2：附加信息
	 * @param errorInfo：错误详细信息
	 */
	public void DealError(int who, int errorType, int extra, String extra2, Object errorInfo);

	/**
	 * 播放完成调用、“重播”,新需求下“返回”
	 * @param cause：错误与完成UI中控层处理相同
	 */
	public void InformPlayComplete(String cause);
	
	/**
	 * 试看播放完成调用、“重播”,新需求下“返回”
	 * @param cause：错误与完成UI中控层处理相同
	 */
	public void InformLimitComplete(String cause);
	
	/**
	 * 终端控制ad广告的全屏或者小屏
	 */
	void informADFullScreen();
	
	/**
	 * 处理预览信息，前贴完成调用
	 */
	public void InforDealAfterAd();
	
	/**
	 * Reports whether the danmu layer is ready (true) or not (false).
	 */
	public void InforDanmuPrepared(boolean bPrepared);
	
	/**
	 * The flag reports whether it was the ad that just started.
	 */
	public void InformJustStart(boolean bADJustStart);

	/**
	 * 中插广告显示与隐藏
	 * @param bPlay 是否播放，true：播放，false：暂停
	 * @param iTime 中插广告的播放时间
	 */
	public void InforMidAd(boolean bPlay, int iTime);
	
	/**
	 * Both exemType and limitTime are long, unlike the int fields of VideoInfoUI, so narrowing
	 * them may lose range.
	 */
	void requireInfo(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo playerVideoInfo, String playerType, long exemType, long limitTime);
	public void dealMiniWindow(boolean isShowMini);
	public void fetchEpisodeInfo(int currentIndex, int newCount);
	/**
	 * Only the name indicates the meaning; the interface attaches no rule to the value.
	 */
	public boolean getIsRecommand();
}
