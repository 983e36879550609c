/*
 * Exposes the download component's control API by forwarding calls to the auto-routing
 * IDownloadFacade from FacadeFactory, or to FacadeFactory's static helpers. The constructor
 * initializes DownloadConfig when needed and caches the facade in mAutoFacade. Some methods use
 * that field, while others fetch getAutoFacade again at call time. init is guarded so that it runs
 * once per instance.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.DownloadConfig;
import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.qqlive.mediaplayer.config.ConfigStorage;
import com.tencent.qqlive.mediaplayer.e.e;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager implements IComponentManager {
	private final String TAG = "ComponentManager";

	// 上层接代理的入口，自动路由时使用
	private IDownloadFacade mAutoFacade = null;

	// 是否已初始化
	private boolean haveInit = false;

	public ComponentManager() {
		super();
		if (!DownloadConfig.IsInit()) {
			DownloadConfig.initDowload();
		}

		mAutoFacade = FacadeFactory.getAutoFacade();
	}

	@Override
	public synchronized void appToBack() {
		// Moving to the background and to the foreground are reported as events 13 and 14 on the
		// cached facade.
		mAutoFacade.pushEvent(13);
	}

	@Override
	public synchronized void appToFront() {
		mAutoFacade.pushEvent(14);
	}

	@Override
	public void clearCache() {
		mAutoFacade.clearCache();
	}

	@Override
	public void deinit() {
		mAutoFacade.deinit();
	}

	@Override
	public int getCkeyVer() {
		return FacadeFactory.getCkeyVer();
	}

	@Override
	public synchronized String getCurrentP2PProxyVersion()
	{
		return FacadeFactory.getCurrentP2PProxyVersion();
	}

	@Override
	public synchronized String getCurrentVersion()
	{
		return FacadeFactory.getCurrentVersion();
	}

	@Override
	public synchronized boolean getMPreferP2P()
	{
		return FacadeFactory.getMPreferP2P();
	}

	@Override
	public IQualityReport getQualityReport(int flag) {
		return FacadeFactory.getAutoFacade().getQualityReport(flag);
	}

	@Override
	public ITimecostReport getTimecostReport(int flag) {
		return FacadeFactory.getAutoFacade().getTimecostReport(flag);
	}

	@Override
	public int init(String qimei, String feeds, String ckey, Context context, ArrayList<UserDataClass> arrayList) {
		// A second call on the same instance returns -1 after the e.a call and leaves the facade
		// untouched. The first call passes the server config from ConfigStorage to FacadeFactory
		// before initializing the facade, then returns the facade's result.
		if (this.haveInit)
		{
			e.a(null, 31, 30, TAG, "重复初始化下载组件");
			return -1;
		}
		this.haveInit = true;
		e.a(null, 434, 30, TAG, "download-->QQLiveDownloader::initDownloadDir()" + qimei + feeds + ckey);
		FacadeFactory.setServerConfig(ckey, ConfigStorage.getDownloadConfig(context), context);
		return mAutoFacade.init(qimei, feeds, ckey, arrayList);
	}

	public boolean isDownloadFinishRecord(String recordKey) {
		IDownloadRecord dr = FacadeFactory.getAutoFacade().getDownloadRecord(recordKey);
		// True only when a record exists for the key and its current state is 3.
		if ((dr != null) && (dr.getCurrState() == 3)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isExistNonP2P() {
		return FacadeFactory.isNonP2PExist();
	}

	@Override
	public boolean isExistP2P() {
		return FacadeFactory.isP2PExist();
	}

	@Override
	public String makeRecordID(String id, String format) {
		// Joins id and format with a dot, so "v1" and "mp4" give "v1.mp4"; null for either gives
		// null.
		if ((id == null) || (format == null)) {
			return null;
		}
		return id + '.' + format;
	}

	@Override
	public void pushEvent(int flag, int what) {
		// Flag 5 sends the event to the cached facade, 101 to the facade for the current selection
		// type when one exists, and 102 to the facade returned by getAutoFacade at call time; any
		// other flag is ignored.
		switch (flag) {
		case 5:
			mAutoFacade.pushEvent(what);
			break;
		case 101:
			IDownloadFacade facade = FacadeFactory.getFacade(FacadeFactory.getCurrentSelectType());
			if (facade != null) {
				facade.pushEvent(what);
			}
			break;
		case 102:
			FacadeFactory.getAutoFacade().pushEvent(what);
			break;
		default:
			break;
		}
	}

	@Override
	public void setCookie(String cookie) {
		mAutoFacade.setCookie(cookie);
	}

	@Override
	public  void setOpenApi( String oAuthConsumerKey, String openid, String accessToken, String payToken) {
		FacadeFactory.getAutoFacade().setOpenApi(oAuthConsumerKey, openid, accessToken, payToken);
	}

	@Override
	public void setQQIsVip(boolean flag) {
		// Sent through setUserData as a single UserDataClass of type 1 whose value is "1" or "0".
		String key = "qq_is_vip";
		String value = "0";
		if (flag) {
			value = "1";
		}
		UserDataClass udc = new UserDataClass(1, key, value);
		ArrayList<UserDataClass> list = new ArrayList<>();
		list.add(udc);
		setUserData(list);
	}

	@Override
	public synchronized void setServerConfig(String ckey, String configjson, Context context)
	{
		FacadeFactory.setServerConfig(ckey, configjson, context);
	}

	@Override
	public void setUserData(List<UserDataClass> arrayList) {
		mAutoFacade.setUserData(arrayList);
	}
}
