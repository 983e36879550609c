/*
 * Holds the UI-side description of one video through plain getters and setters, with no checks on
 * what is stored. It keeps identifiers, a title, timing and status ints, the player's user and
 * video info objects, resolution and episode lists, and the current pick from each list.
 * getVideoItemType is the only method with logic; it turns a stored type code into a display label
 * each time it is read. EspiInfoUI describes one entry of the episode list. It is a non-static
 * inner class, so each instance needs an enclosing VideoInfoUI, as in outer.new EspiInfoUI().
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

public class VideoInfoUI {
	/**
	 * Raw type code, kept exactly as passed to setVideoItemType; only getVideoItemType translates
	 * it, and the stored value is never changed.
	 */
	private String videoItemType = null;

	/**播放卡id*/
	private String mCid;
	/**视频分辨率列表*/
	private List<DefnInfoUI> mDefnList;
	/**点播视频列表*/
	private List<EspiInfoUI> mEspiList;
	/**当前播放的分辨率*/
	private DefnInfoUI mCurDefn;
	/**当前播放的剧集*/
	private EspiInfoUI mCurEspi;
	/**是否可以预览播放*/
	private int mExem;
	/**
	 * mDuration, mPlayType and mPlayTime default to 0 until set, and this class checks no range on
	 * them.
	 */
	private int mDuration;
	private int mPlayType;
	/**当前视频的名称*/
	private String mTitle;
	private int mPlayTime;
	/**
	 * Both player objects start as null and their setters accept null, so callers of getmUserInfo
	 * and getmVideoInfo must handle null.
	 */
	private TVK_UserInfo mUserInfo = null;
	private TVK_PlayerVideoInfo mVideoInfo = null;
	private String mVid;

	/**
	 * 设置视频类型
	 * @param videoItemType（终端或者腾讯云中定义的相关内容）
	 */
	public void setVideoItemType(String videoItemType) {
		this.videoItemType = videoItemType;
	}
	
	/**
	 * 获得视频的类型（剧集、推荐、往期或者看点）
	 */
	public String getVideoItemType() {
		// Matches the code by exact string equality: "1" gives 推荐, "2" 剧集, "3" 往期 and "4" 看点. Null
		// gives null. Any other value, such as "5" or "01", falls through to 剧集, so an unknown
		// code reads the same as "2".
		String strType = null;
		if(videoItemType == null) {
			strType = null;
		}else if(videoItemType.equals("1")) {
			strType = "推荐";
		}else if(videoItemType.equals("2")) {
			strType = "剧集";
		}else if(videoItemType.equals("3")) {
			strType = "往期";
		}else if(videoItemType.equals("4")) {
			strType = "看点";
		}else {
			strType = "剧集";
		}
		return strType;
	}
	
	public String getmCid() {
		return mCid;
	}
	public void setmCid(String mCid) {
		this.mCid = mCid;
	}
	public DefnInfoUI getmCurDefn() {
		return mCurDefn;
	}
	public void setmCurDefn(DefnInfoUI mCurDefn) {
		this.mCurDefn = mCurDefn;
	}
	public EspiInfoUI getmCurEspi() {
		return mCurEspi;
	}
	public void setmCurEspi(EspiInfoUI mCurEspi) {
		this.mCurEspi = mCurEspi;
	}
	/**
	 * Returns the stored list reference itself, not a copy, so edits through it change this
	 * object's list; this list and mEspiList are both null until set.
	 */
	public List<DefnInfoUI> getmDefnList() {
		return mDefnList;
	}
	public void setmDefnList(List<DefnInfoUI> mDefnList) {
		this.mDefnList = mDefnList;
	}
	public int getmDuration() {
		return mDuration;
	}
	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}
	public List<EspiInfoUI> getmEspiList() {
		return mEspiList;
	}
	public void setmEspiList(List<EspiInfoUI> mEspiList) {
		this.mEspiList = mEspiList;
	}
	public int getmExem() {
		return mExem;
	}
	public void setmExem(int mExem) {
		this.mExem = mExem;
	}
	public int getmPlayTime() {
		return mPlayTime;
	}
	public void setmPlayTime(int mPlayTime) {
		this.mPlayTime = mPlayTime;
	}
	public int getmPlayType() {
		return mPlayType;
	}
	public void setmPlayType(int mPlayType) {
		this.mPlayType = mPlayType;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public TVK_UserInfo getmUserInfo() {
		return mUserInfo;
	}
	public void setmUserInfo(TVK_UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}
	public String getmVid() {
		return mVid;
	}
	public void setmVid(String mVid) {
		this.mVid = mVid;
	}
	public TVK_PlayerVideoInfo getmVideoInfo() {
		return mVideoInfo;
	}
	public void setmVideoInfo(TVK_PlayerVideoInfo mVideoInfo) {
		this.mVideoInfo = mVideoInfo;
	}
	
	/**
	 * 视频剧集信息（视频集合视频）
	 */
	public class EspiInfoUI {
		/** 播放按钮排序 */
		private int index;
		/**0:播放方式为收费且已播 ,1:本集为免费视频，2:前y集（由isRestEpisodesFree返回）免费，3:前x集（由freeEndTime返回）免费，45:试看 **/
		private Integer payStatus;
		/**跳过前奏起始时间*/
		private Integer skipStart;
		/**结束时间*/
		private Integer skipEnd;
		/** 是否当前播放 */
		private boolean isCurrentPlay;
		/**
		 * title, vid, dmContentKey and circleShareKey stay null, and isHaveDm stays false, until
		 * their setters are called.
		 */
		private String title;
		private String vid;
		private String dmContentKey;
		private boolean isHaveDm;
		private String circleShareKey;
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		/**
		 * payStatus is an Integer that is null until set, so unboxing the result to int throws
		 * NullPointerException; getSkipStart and getSkipEnd behave the same way.
		 */
		public Integer getPayStatus() {
			return payStatus;
		}
		public void setPayStatus(Integer payStatus) {
			this.payStatus = payStatus;
		}
		/**
		 * Sets the flag only on this entry; nothing here clears it on other entries, so keeping a
		 * single current entry is up to the caller.
		 */
		public void setIsCurrentPlay(boolean isCurrentPlay) {
			this.isCurrentPlay = isCurrentPlay;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getVid() {
			return vid;
		}
		public void setVid(String vid) {
			this.vid = vid;
		}
		/**
		 * 是否当前播放
		 */
		public boolean isCurrentPlay() {
			return isCurrentPlay;
		}
		
		public void setSkipStart(Integer skipStart) {
			this.skipStart = skipStart;
		}
		public void setSkipEnd(Integer skipEnd) {
			this.skipEnd = skipEnd;
		}
		/**
		 * 获得跳过前奏的起始时间在视频中的位置
		 * @return 单位是毫秒
		 */
		public Integer getSkipStart() {
			return skipStart;
		}
		/**
		 * 获得跳过前奏的结束时间在视频中的位置
		 * @return 单位是毫秒
		 */
		public Integer getSkipEnd() {
			return skipEnd;
		}

		public String getDmContentKey() {
			return dmContentKey;
		}
		public void setDmContentKey(String dmContentKey) {
			this.dmContentKey = dmContentKey;
		}
		public boolean isHaveDm() {
			return isHaveDm;
		}
		public void setIsHaveDm(boolean isHaveDm) {
			this.isHaveDm = isHaveDm;
		}
		public String getCircleShareKey() {
			return circleShareKey;
		}
		public void setCircleShareKey(String circleShareKey) {
			this.circleShareKey = circleShareKey;
		}
	}

}
