package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;

/**
 * 播放器UI响应相关的抽象接口类
 */
public interface UIControllerListener{

	public VideoInfoUI getVideoInfoUI();

	/**
	 * 启动播放
     *
	 * @param isEpisode 是否是点播播放
	 */
	public void startPlayOnClick(boolean isEpisode);

	/**
	 * 重新初始化播放
     *
     * @param videoType 播放视频类型
     * @param definition 播放视频清晰度
     * @param videoPath 播放视频地址
	 */
	public void reOpen(int videoType, String definition, String videoPath);

	/**
	 * seek播放
	 */
	public void seekPlayOnClick(int sec);

	/**
	 * 开始(点播/直播)弹幕
     *
	 * @param isPlaying true: 播放状态，false, 停止状态
	 */
	public void startDanmuOnClick(boolean isPlaying);

	/**
	 * 点击播放控制界面返回前的抽象接口
     *
	 * @param style 返回responstate所对应的参数
	 */
	public void UIClickResponse(UIconfig.RESPANSESTATE style) ;


	public void setVideoScaleParam(int Orientation, int w, float h) ;

	/**
	 * 获取推荐信息
	 */
	public RecommendInfo getRecommendInfo();

	/**
	 * Returns one of the RECOMMANDSTATE values below. setNeedShow takes the same type.
	 */
	public RECOMMANDSTATE getRecommandState();

	public void setNeedShow(RECOMMANDSTATE state);

	/**
	 * 推荐信息的请求状态
	 */
	public enum RECOMMANDSTATE{ NO_REQUEST, //表示没有发送请求
		REQUESTING, //表示正在发送请求，但是数据还没返回
		REQUEST_END, //表示数据返回后，并且还在使用
		NEED_REQUEST, //表示需要重新发送请求
		JUST_NEED_SHOW, //表示确定要显示，但是还没返回的状态
    }

	/**
	 * 获取剧集列表
	 */
	public EpisodeInfo getEpisodeInfo();

	/**
	 * 获取当前播放进度
	 */
	public long getPlayPostion();

	/**
     * 获取播放时的总时长
     */
    public long getTotlePlayTime();
    
    /**
     * 开始加载
     */
	public void preLoading();
	
	/**
	 * 获取截图的接口函数
	 * @param PicDir 图片存放的目录
	 * @param PicName 图片的名称, 需要加入后缀，图片的类型，如 .png
	 */
	public void CaptureImage(String PicDir, String PicName);
	
	public void startDanmu(); 
	
	/**
	 * Counterpart of startDanmu.
	 */
	public void stopDanmu();
    
	public void setXYaxis(int px);
	
	public int getTryTime(); 
	
	/**
	 * 全屏按钮点击回调
	 */
	public void fullScreenOnClick();
	
	/**
	 * 退出全屏
	 */
	public void exitFullScreen();
}
