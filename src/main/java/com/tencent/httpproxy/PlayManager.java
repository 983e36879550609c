/*
 * Implements IPlayManager as a thin layer over FacadeFactory's shared auto facade, so every
 * instance drives the same facade. The constructor runs download config setup if needed, then
 * fetches the facade. Most methods pass their arguments straight through. Building URLs and
 * preparing first look up the video info for the given index and pick MP4 or HLS by its download
 * type. Both start methods need TVK_SDKMgr authorisation and otherwise throw.
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.DownloadConfig;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPlayManager;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.util.Map;

public class PlayManager implements IPlayManager {
    /**
     * Singleton from FacadeFactory.getAutoFacade, shared with every other PlayManager.
     */
    private IDownloadFacade mAutoFacade = null;

    public PlayManager() {
        // Setup runs only when DownloadConfig reports it is not yet set up.
        if (!DownloadConfig.IsInit()) {
            DownloadConfig.initDowload();
        }
        this.mAutoFacade = FacadeFactory.getAutoFacade();
    }

    @Override
    public String buildCaptureImageURLMP4(int sec, boolean buildTimeParam) {
        return this.mAutoFacade.buildCaptureImageURLMP4(sec, buildTimeParam);
    }

    @Override
    public String buildPlayURLMP4(int size, boolean buildTimeParam) {
        // The size argument is used as the video-info index; with no info there is no URL to
        // build, so "" is returned.
        IGetvinfoResult info = this.mAutoFacade.getVideoInfo(size);
        if (info == null) {
            return "";
        }
        // Types 1, 4 and 5 use the MP4 builder, type 3 the HLS builder, and any other type gives
        // "".
        switch (info.getDownloadType()) {
            case 1:
            case 4:
            case 5:
                return this.mAutoFacade.buildPlayURLMP4(size, buildTimeParam);
            case 3:
                return this.mAutoFacade.buildPlayURLHLS(size);
            default:
                return "";
        }
    }

    @Override
    public String[] buildPlayURLMP4Back(int size) {
        // Same type mapping as buildPlayURLMP4, but it returns null instead of "" when there is no
        // info or the type is unknown.
        IGetvinfoResult info = this.mAutoFacade.getVideoInfo(size);
        if (info == null) {
            return null;
        }
        switch (info.getDownloadType()) {
            case 1:
            case 4:
            case 5:
                return this.mAutoFacade.buildPlayURLMP4Back(size);
            case 3:
                return this.mAutoFacade.buildPlayURLHLSBack(size);
            default:
                return null;
        }
    }

    @Override
    public long getCurrentOffset(int offset) {
        return this.mAutoFacade.getCurrentOffset(offset);
    }

    @Override
    public int getDWType() {
        return this.mAutoFacade.getDWType();
    }

    @Override
    public int getDlnaUrl(int sec, String from, String vid, String title, boolean buildTimeParam, boolean isHls, String playUrl, Map<String, String> headers) {
        // Ignores its arguments and returns 0 without reaching the facade.
        return 0;
    }

    @Override
    public int getErrorCode(int offset) {
        return this.mAutoFacade.getErrorCode(offset);
    }

    @Override
    public ITimecostReport getTimecostReport(int offset) {
        return this.mAutoFacade.getTimecostReport(offset);
    }

    @Override
    public long getTotalOffset(int offset) {
        return this.mAutoFacade.getTotalOffset(offset);
    }

    @Override
    public IGetvinfoResult getVideoInfo(int offset) {
        return this.mAutoFacade.getVideoInfo(offset);
    }

    @Override
    public boolean isLocalVideo(int offset) {
        return this.mAutoFacade.isLocalVideo(offset);
    }

    @Override
    public void prepareMP4(int offset) {
        // With no video info, or a type other than 1, 3, 4 or 5, nothing is prepared and no error
        // is reported.
        IGetvinfoResult info = this.mAutoFacade.getVideoInfo(offset);
        if (info != null) {
            switch (info.getDownloadType()) {
                case 1:
                case 4:
                case 5:
                    this.mAutoFacade.prepareMP4(offset);
                    return;
                case 3:
                    this.mAutoFacade.prepareHLS(offset);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {
        this.mAutoFacade.setAdvDownloadListener(advDownloadListener);
    }

    @Override
    public void setCookie(String cookie) {
        this.mAutoFacade.setCookie(cookie);
    }

    @Override
    public void setOpenApi(String oAuthOpenid, String oAuthAccessToken, String oAuthPayToken, String version) {
        this.mAutoFacade.setOpenApi(oAuthOpenid, oAuthAccessToken, oAuthPayToken, version);
    }

    @Override
    public void setPlayCapacity(int capacity) {
        this.mAutoFacade.setPlayCapacity(capacity);
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        this.mAutoFacade.setPlayListener(playListener);
    }

    @Override
    public void setPrepareListener(IPrepareListener prepareListener) {
        this.mAutoFacade.setPrepareListener(prepareListener);
    }

    @Override
    public String startAdvPlay(String errorPage) throws Exception {
        // An unauthorised SDK gets a bare Exception and nothing reaches the facade.
        if (TVK_SDKMgr.isAuthorized()) {
            return this.mAutoFacade.startPlayMutliPlay(errorPage);
        }
        throw new Exception();
    }

    @Override
    public int startOnlineOrOfflinePlay(int sec, String from, String vid, String title, boolean buildTimeParam, boolean isHls, String playUrl, Map<String, String> headers) throws Exception {
        // Same authorisation gate as startAdvPlay; when authorised, all arguments go unchanged to
        // startPlayEx_V5, and its int result is returned.
        if (TVK_SDKMgr.isAuthorized()) {
            return this.mAutoFacade.startPlayEx_V5(sec, from, vid, title, buildTimeParam, isHls, playUrl, headers);
        }
        throw new Exception();
    }

    @Override
    public void stopPlay(int offset) {
        this.mAutoFacade.stopPlay(offset);
    }
}
