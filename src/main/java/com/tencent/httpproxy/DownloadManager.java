/*
 * Implements the download-management API as a pass-through. The constructor initializes
 * DownloadConfig when it is not yet set up and caches FacadeFactory's auto facade. Nearly every
 * method forwards its arguments to that facade and returns its result unchanged, while
 * createRecordSwitchHelper and makeDownloadRecordId call FacadeFactory statically instead. The
 * only added logic is the authorization check on starting downloads and the event codes used for
 * pausing and resuming on 3G.
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.DownloadConfig;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.util.HashMap;
import java.util.List;

public class DownloadManager
  implements IDownloadManager
{
  private IDownloadFacade mAutoFacade = null;

  public DownloadManager()
  {
    // Config is initialized before getAutoFacade is called; each instance then keeps its own
    // reference in mAutoFacade.
    if (!DownloadConfig.IsInit())
      DownloadConfig.initDowload();
    this.mAutoFacade = FacadeFactory.getAutoFacade();
  }

  public boolean addDownloadRecord(IDownloadRecord record)
  {
    return this.mAutoFacade.addDownloadRecord(record);
  }

  public boolean addFakeVideoInfo(String videoPath, String vid, long videoSize)
  {
    return this.mAutoFacade.addFakeVideoInfo(videoPath, vid, videoSize);
  }

  public boolean convertVideoCacheMP4v1(String recordKey, String winpath, String mp4path)
  {
    return this.mAutoFacade.convertVideoCacheMP4v1(recordKey, winpath, mp4path);
  }

  public IDownloadRecord createDownloadRecord()
  {
    return this.mAutoFacade.createDownloadRecord();
  }

  /**
   * Needs no facade; the version number goes straight to FacadeFactory.
   */
  public IRecordSwitchHelper createRecordSwitchHelper(int ver)
  {
    return FacadeFactory.createRecordSwitchHelper(ver);
  }

  public IDownloadRecord getDownloadRecord(String id)
  {
    return this.mAutoFacade.getDownloadRecord(id);
  }

  public IDownloadRecord[] getDownloadRecords()
  {
    return this.mAutoFacade.getDownloadRecords();
  }

  public String getVideoPath()
  {
    return this.mAutoFacade.getVideoPath();
  }

  public String getVideoStorageDirectory(String key)
  {
    return this.mAutoFacade.getVideoStorageDirectory(key);
  }

  public int getVideoStorageState(String key)
  {
    return this.mAutoFacade.getVideoStorageState(key);
  }

  /**
   * Returns the facade's getVideoStorages_new map, not a facade method of the same name.
   */
  public HashMap<String, String> getVideoStorages()
  {
    return this.mAutoFacade.getVideoStorages_new();
  }

  public List<String> getVideoStoragesList()
  {
    return this.mAutoFacade.getVideoStoragesList();
  }

  public void loadOfflineDownloads(boolean bLoadAll)
  {
    this.mAutoFacade.loadOfflineDownloads(bLoadAll);
  }

  /**
   * The id is built by FacadeFactory from the type, group id and item id, without the facade.
   */
  public String makeDownloadRecordId(int iType, String groupId, String id)
  {
    return FacadeFactory.makeDownloadRecordId(iType, groupId, id);
  }

  /**
   * Pausing is event 11 on the facade; this and resumeDownloadOn3G are synchronized on this
   * instance.
   */
  public synchronized void pauseDownloadOn3G()
  {
    this.mAutoFacade.pushEvent(11);
  }

  public boolean removeDownloadRecord(String id)
  {
    return this.mAutoFacade.removeDownloadRecord(id);
  }

  public boolean removeDownloadRecords(List<String> idList)
  {
    return this.mAutoFacade.removeDownloadRecords(idList);
  }

  public void removeVideoStorage(String key)
  {
    this.mAutoFacade.removeVideoStorage(key);
  }

  /**
   * Restarting is not gated by the authorization check that startDownload applies.
   */
  public boolean restartDownload(String id)
  {
    return this.mAutoFacade.restartDownload(id);
  }

  public boolean restartDownloads(List<String> av)
  {
    return this.mAutoFacade.restartDownloads(av);
  }

  /**
   * Counterpart of pauseDownloadOn3G, sending event 12.
   */
  public synchronized void resumeDownloadOn3G()
  {
    this.mAutoFacade.pushEvent(12);
  }

  public void setDownloadListener(IDownloadListener l)
  {
    this.mAutoFacade.setDownloadListener(l);
  }

  public void setLoadRecordsListener(ILoadRecordsListener listener)
  {
    this.mAutoFacade.setLoadRecordsListener(listener);
  }

  public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener)
  {
    this.mAutoFacade.setSwitchRecordDirectoryListener(listener);
  }

  public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener)
  {
    this.mAutoFacade.setSwitchVideoDirectoryListener(listener);
  }

  public void setVideoStorage(String key, String value)
  {
    this.mAutoFacade.setVideoStorage(key, value);
  }

  public void setVideoStorageState(String key, int state)
  {
    this.mAutoFacade.setVideoStorageState(key, state);
  }

  /**
   * Starts only when TVK_SDKMgr.isAuthorized() is true; otherwise it returns false without calling
   * the facade.
   */
  public boolean startDownload(String id)
  {
    return (TVK_SDKMgr.isAuthorized() == true) ? this.mAutoFacade.startDownload(id) : false;
  }

  /**
   * Same authorization check as startDownload, applied once to the whole list.
   */
  public boolean startDownloads(List<String> recordList)
  {
    return (TVK_SDKMgr.isAuthorized() == true) ? this.mAutoFacade.startDownloads(recordList) : false;
  }

  /**
   * Stopping has no authorization check, unlike starting; forceStop is passed through to the
   * facade unchanged.
   */
  public boolean stopDownload(String id, boolean forceStop)
  {
    return this.mAutoFacade.stopDownload(id, forceStop);
  }

  public boolean stopDownloads(List<String> idList, boolean forceStop)
  {
    return this.mAutoFacade.stopDownloads(idList, forceStop);
  }

  public void switchRecordStorage(IRecordSwitchHelper helper)
  {
    this.mAutoFacade.switchRecordStorage(helper);
  }

  public void switchVideoStorage(String key)
  {
    this.mAutoFacade.switchVideoStorage(key);
  }

  public boolean updateDownloadPosition(String key)
  {
    return this.mAutoFacade.updateDownloadPosition(key);
  }

  public boolean updateDownloadRecord(IDownloadRecord record)
  {
    return this.mAutoFacade.updateDownloadRecord(record);
  }
}
