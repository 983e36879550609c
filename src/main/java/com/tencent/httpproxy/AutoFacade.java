/*
 * Puts several download back-ends behind one IDownloadFacade, so callers need not know which
 * back-end owns a record or a playback. init asks FacadeFactory for each back-end and keeps the
 * ones it gets in mDownloadFacadeList, in a fixed order. Settings and listeners go to every
 * back-end in that list. Record-id calls go to the first back-end whose getDownloadRecord returns
 * non-null. Per-playback calls are routed through playFacadeDownloadMap, which startPlayEx_V5
 * fills and stopPlay empties, and storage queries go through getOfflineFacade. init must run
 * before the list-based methods, because the list is null until then and calling size() or
 * iterator() on it throws NullPointerException.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.moduleupdate.ModuleUpdate;
import com.tencent.p2pproxy.DownloadFacade;
import com.tencent.p2pproxy.DownloadRecord;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logutil.LogUtil2;
import com.tencent.qqlive.mediaplayer.download.DwLibDownloadRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no download logic of its own: each method forwards to one member back-end, to all of them,
 * or returns a fixed default.
 */
public class AutoFacade
    implements IDownloadFacade
{
    private static final String TAG = "AutoFacade";
    /**
     * Null until init; filled in the order non-P2P, P2P, DRM proxy. Lookups stop at the first
     * back-end holding a record, so this order decides which back-end wins when two hold the same
     * record id.
     */
    private List<IDownloadFacade> mDownloadFacadeList;
    /**
     * Set in init from FacadeFactory.getFacade(2). It stays null when the factory has no such
     * back-end, and methods that use it directly return false in that case.
     */
    private IDownloadFacade mNonP2PFacade = null;
    /**
     * Set in init from FacadeFactory.getFacade(1); getOfflineFacade and startPlayMutliPlay prefer
     * it.
     */
    private IDownloadFacade mP2PFacade = null;
    private IDownloadFacade mdwLibFacade = null;
    /**
     * Set in init from FacadeFactory.getFacade(4). It keeps its value even when the native library
     * check fails, but in that case it is left out of mDownloadFacadeList, so the list-wide
     * methods never reach it.
     */
    private IDownloadFacade mdrmProxyFacade = null;
    /**
     * Maps the play id returned by a back-end's startPlayEx_V5 to that back-end. Entries are added
     * when playback starts and removed by stopPlay, so per-play calls with a stopped or unknown id
     * get the fallback value.
     */
    private Map<Integer, IDownloadFacade> playFacadeDownloadMap = new HashMap();
    /**
     * Set once by the synchronized init and never cleared, not even by deinit, so any later init
     * call returns -1.
     */
    private boolean haveInit = false;

    /**
     * Picks the back-end used for offline storage and record creation. P2P is used only when it
     * exists, is the same instance that FacadeFactory.selectOfflineType returns (compared with ==)
     * and reports offline support. Otherwise the factory's non-P2P back-end is returned if
     * present, then its P2P one, else null. Example: P2P is present but selectOfflineType returns
     * another instance, so the non-P2P back-end is returned if isNonP2PExist is true.
     */
    private IDownloadFacade getOfflineFacade()
    {
        if ((this.mP2PFacade != null) && (FacadeFactory.selectOfflineType() == this.mP2PFacade) && (this.mP2PFacade.currentProxySupportOfflineDownload()))
        {
            LogUtil2.log(null, 57, 30, "AutoFacade", "QQLiveDownloader \u4f7f\u7528p2p\u7ec4\u4ef6");
            return this.mP2PFacade;
        }
        LogUtil2.log(null, 57, 30, "AutoFacade", "QQLiveDownloader \u4f7f\u7528\u975ep2p\u7ec4\u4ef6");
        // The fallback reads from FacadeFactory rather than the fields, so it can return a
        // back-end even before init has set mNonP2PFacade or mP2PFacade.
        if (FacadeFactory.isNonP2PExist())
          return FacadeFactory.getFacade(2);
        if (FacadeFactory.isP2PExist())
          return FacadeFactory.getFacade(1);
        return null;
    }

    /**
     * Builds the record id by joining the two values with a dot, e.g. "v1" and "mp4" give
     * "v1.mp4". If either value is null it returns null rather than producing "null.mp4".
     */
    private String makeRecordID(String paramString1, String paramString2)
    {
        if ((paramString1 == null) || (paramString2 == null))
          return null;
        return paramString1 + "." + paramString2;
    }

    /**
     * Sends the record to the back-end that matches its runtime class, because each back-end
     * accepts only its own record type. Returns false for a null record or for a class no branch
     * matches.
     */
    @Override
    public boolean addDownloadRecord(IDownloadRecord paramIDownloadRecord)
    {
        if (paramIDownloadRecord == null)
          return false;
        // The download type from MediaPlayerConfig is stamped on the record before routing, so
        // whichever back-end stores it sees the configured type.
        paramIDownloadRecord.setType(MediaPlayerConfig.PlayerConfig.download_type);
        Class localClass = null;
        try
        {
            // The non-P2P record class is looked up by name. If the class is not on the classpath,
            // the exception is only printed, localClass stays null, and the record falls through
            // to the P2P and dwLib checks.
            localClass = Class.forName("com.tencent.nonp2pproxy.DownloadRecord");
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            localClassNotFoundException.printStackTrace();
        }
        if ((localClass != null) && (localClass.isInstance(paramIDownloadRecord)))
        {
            // The comparison is done in lower case, so "SHD", "shd" and "Shd" are all rewritten to
            // "mp4". getFormat must not return null here, or toLowerCase throws.
            if (paramIDownloadRecord.getFormat().toLowerCase().equals("shd"))
              paramIDownloadRecord.setFormat("mp4");
            return this.mNonP2PFacade.addDownloadRecord(paramIDownloadRecord);
        }
        // Records of the P2P DownloadRecord class go to the P2P back-end, and only when it was
        // created by init.
        if ((this.mP2PFacade != null) && ((paramIDownloadRecord instanceof DownloadRecord)))
          return this.mP2PFacade.addDownloadRecord(paramIDownloadRecord);
        if ((this.mdwLibFacade != null) && ((paramIDownloadRecord instanceof DwLibDownloadRecord)))
          return this.mdwLibFacade.addDownloadRecord(paramIDownloadRecord);
        return false;
    }

    /**
     * Only the non-P2P back-end receives fake video info; the method returns false when that
     * back-end is absent.
     */
    @Override
    public boolean addFakeVideoInfo(String paramString1, String paramString2, long paramLong)
    {
        if (this.mNonP2PFacade == null)
          return false;
        return this.mNonP2PFacade.addFakeVideoInfo(paramString1, paramString2, paramLong);
    }

    /**
     * Per-play routing: the play id picks the back-end that started the playback. The method
     * returns null when no back-end is mapped, i.e. startPlayEx_V5 did not return this id or
     * stopPlay has already removed it. The build and report getters below follow the same pattern.
     */
    @Override
    public String buildCaptureImageURLMP4(int paramInt, boolean paramBoolean)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.buildCaptureImageURLMP4(paramInt, paramBoolean);
        return null;
    }

    @Override
    public String buildPlayURLHLS(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.buildPlayURLHLS(paramInt);
        return null;
    }

    @Override
    public String[] buildPlayURLHLSBack(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.buildPlayURLHLSBack(paramInt);
        return null;
    }

    @Override
    public String buildPlayURLMP4(int paramInt, boolean paramBoolean)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.buildPlayURLMP4(paramInt, paramBoolean);
        return null;
    }

    @Override
    public String[] buildPlayURLMP4Back(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.buildPlayURLMP4Back(paramInt);
        return null;
    }

    /**
     * Fans out in list order. A back-end that throws stops the rest from being cleared.
     */
    @Override
    public void clearCache()
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).clearCache();
    }

    @Override
    public boolean convertVideoCacheMP4v1(String paramString1, String paramString2, String paramString3)
    {
        if (this.mNonP2PFacade == null)
          return false;
        return this.mNonP2PFacade.convertVideoCacheMP4v1(paramString1, paramString2, paramString3);
    }

    /**
     * The record's concrete class comes from the offline back-end. addDownloadRecord and
     * updateDownloadRecord later route on that class, so a record must be created here, not built
     * by hand.
     */
    @Override
    public IDownloadRecord createDownloadRecord()
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        if (localIDownloadFacade == null)
        {
            // The caller gets null when no offline back-end exists.
            LogUtil2.log(null, 1408, 30, "AutoFacade", "\u83b7\u53d6\u79bb\u7ebf\u4e0b\u8f7d\u7ec4\u4ef6\u5b9e\u4f8b\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u521b\u5efa\u4e0b\u8f7d\u8bb0\u5f55");
            return null;
        }
        return localIDownloadFacade.createDownloadRecord();
    }

    /**
     * Fixed to true for the aggregate. The real P2P support check is made on the member inside
     * getOfflineFacade.
     */
    @Override
    public boolean currentProxySupportOfflineDownload()
    {
        return true;
    }

    /**
     * Synchronized with init so a teardown cannot interleave with setup. It leaves the list, the
     * play map and haveInit as they are.
     */
    @Override
    public synchronized void deinit()
    {
        Iterator localIterator = this.mDownloadFacadeList.iterator();
        while (localIterator.hasNext())
            ((IDownloadFacade)localIterator.next()).deinit();
    }

    @Override
    public long getCurrentOffset(int paramInt)
    {
        // An unknown play id reads as offset 0, the same value a fresh playback could report, so
        // callers cannot tell the two apart from this value.
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getCurrentOffset(paramInt);
        return 0L;
    }

    @Override
    public String getCurrentPlayCDNURL()
    {
        // Returns a fixed empty string and does not ask any back-end.
        return "";
    }

    @Override
    public String getCurrentVideoStorage()
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        // Returns an empty string when there is no offline back-end, instead of null.
        return localIDownloadFacade == null ? "" : localIDownloadFacade.getCurrentVideoStorage();
    }

    /**
     * Asks the back-end for the type last set by FacadeFactory.setCurrentSelectType, which
     * startPlayEx_V5 updates, not the offline back-end. Returns -1 when the factory has no
     * back-end for that type.
     */
    @Override
    public int getDWType()
    {
        IDownloadFacade localIDownloadFacade = FacadeFactory.getFacade(FacadeFactory.getCurrentSelectType());
        if (localIDownloadFacade == null)
        {
            LogUtil2.log(null, 1452, 30, "AutoFacade", "getOfflineFacade()\u8fd4\u56de\u4e3anull");
            return -1;
        }
        return localIDownloadFacade.getDWType();
    }

    /**
     * Scans the back-ends in list order and returns the first non-null record, or null after the
     * last one. The other record-id methods use the same scan to find the owner.
     */
    @Override
    public IDownloadRecord getDownloadRecord(String paramString)
    {
        for (int i = 0; ; i++)
        {
            if (i >= this.mDownloadFacadeList.size())
              return null;
            IDownloadRecord localIDownloadRecord = ((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord(paramString);
            if (localIDownloadRecord != null)
              return localIDownloadRecord;
        }
    }

    /**
     * Joins every back-end's records in list order into one new array. A back-end returning null
     * adds nothing, and duplicates are not removed. The result is never null; with no records it
     * is an empty array.
     */
    @Override
    public IDownloadRecord[] getDownloadRecords()
    {
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
        {
            IDownloadRecord[] arrayOfIDownloadRecord = ((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecords();
            if (arrayOfIDownloadRecord != null)
              for (IDownloadRecord localIDownloadRecord : arrayOfIDownloadRecord)
                localArrayList.add(localIDownloadRecord);
        }
        IDownloadRecord[] arrayOfIDownloadRecord = new IDownloadRecord[localArrayList.size()];
        localArrayList.toArray(arrayOfIDownloadRecord);
        return arrayOfIDownloadRecord;
    }

    @Override
    public int getErrorCode(int paramInt)
    {
        // Returns 0 for an unmapped play id.
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getErrorCode(paramInt);
        return 0;
    }

    @Override
    public IQualityReport getQualityReport(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getQualityReport(paramInt);
        return null;
    }

    @Override
    public String getReportID(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getReportID(paramInt);
        return null;
    }

    @Override
    public ITimecostReport getTimecostReport(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getTimecostReport(paramInt);
        return null;
    }

    @Override
    public long getTotalOffset(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getTotalOffset(paramInt);
        return 0L;
    }

    @Override
    public String getVersion()
    {
        // Fixed to null; the aggregate has no version of its own.
        return null;
    }

    @Override
    public IGetvinfoResult getVideoInfo(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.getVideoInfo(paramInt);
        return null;
    }

    /**
     * Falls back to an empty string, with a log line, when no offline back-end exists.
     */
    @Override
    public String getVideoPath()
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        if (localIDownloadFacade == null)
        {
            LogUtil2.log(null, 1326, 30, "AutoFacade", "\u83b7\u53d6\u79bb\u7ebf\u4e0b\u8f7d\u7ec4\u4ef6\u5b9e\u4f8b\u4e3a\u7a7a\uff0c\u8fd4\u56de\u7a7a\u5b57\u7b26\u4e32");
            return "";
        }
        return localIDownloadFacade.getVideoPath();
    }

    @Override
    public String getVideoStorageDirectory(String paramString)
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        return localIDownloadFacade == null ? "" : localIDownloadFacade.getVideoStorageDirectory(paramString);
    }

    @Override
    public int getVideoStorageState(String paramString)
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        // -1 is the value reported when no offline back-end can answer the query.
        return localIDownloadFacade == null ? -1 : localIDownloadFacade.getVideoStorageState(paramString);
    }

    @Override
    public List<String> getVideoStoragesList()
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        if (localIDownloadFacade == null)
        {
            LogUtil2.log(null, 1326, 30, "AutoFacade", "\u83b7\u53d6\u79bb\u7ebf\u4e0b\u8f7d\u7ec4\u4ef6\u5b9e\u4f8b\u4e3a\u7a7a\uff0c\u8fd4\u56de\u7a7aArrayList");
            // A new ArrayList is returned on each call, so a caller that adds to it changes no
            // shared state.
            return new ArrayList();
        }
        return localIDownloadFacade.getVideoStoragesList();
    }

    @Override
    public HashMap<String, String> getVideoStorages_new()
    {
        IDownloadFacade localIDownloadFacade = getOfflineFacade();
        // An empty map stands in for no storages when there is no offline back-end.
        return localIDownloadFacade == null ? new HashMap<String, String>() : localIDownloadFacade.getVideoStorages_new();
    }

    /**
     * Creates the back-ends once. A repeat call logs and returns -1 without touching any member.
     * The return values of the members' own init calls are ignored, so this returns 0 even when
     * the factory supplies no back-end and the list stays empty.
     */
    @Override
    public synchronized int init(String paramString1, String paramString2, String paramString3, ArrayList<UserDataClass> paramArrayList)
    {
        int i;
        if (this.haveInit)
        {
            LogUtil2.log(null, 31, 30, "AutoFacade", "\u91cd\u590d\u521d\u59cb\u5316\u4e0b\u8f7d\u7ec4\u4ef6");
            i = -1;
        }
        else
        {
            this.haveInit = true;
            // The list is created here and nowhere else, which is why list-based methods need init
            // to have run.
            this.mDownloadFacadeList = new ArrayList();
            this.mNonP2PFacade = FacadeFactory.getFacade(2);
            if (this.mNonP2PFacade != null)
            {
                LogUtil2.log(null, 40, 30, "AutoFacade", "\u975eP2P\u4e0b\u8f7d\u7ec4\u4ef6\u5b9e\u4f8b\u5b58\u5728");
                this.mDownloadFacadeList.add(this.mNonP2PFacade);
                this.mNonP2PFacade.init(paramString1, paramString2, paramString3, paramArrayList);
                // Only the non-P2P back-end gets a log client. If it cannot start one, the failure
                // is logged and setup continues.
                if (!this.mNonP2PFacade.initLogClient(10002, 2097152L))
                  LogUtil2.log(null, 434, 50, "AutoFacade", "unable to initialize log server.");
            }
            this.mP2PFacade = FacadeFactory.getFacade(1);
            if (this.mP2PFacade != null)
            {
                LogUtil2.log(null, 47, 30, "AutoFacade", "P2P\u4e0b\u8f7d\u7ec4\u4ef6\u5b9e\u4f8b\u5b58\u5728");
                this.mDownloadFacadeList.add(this.mP2PFacade);
                this.mP2PFacade.init(paramString1, paramString2, paramString3, paramArrayList);
            }
            this.mdrmProxyFacade = FacadeFactory.getFacade(4);
            // The DRM proxy joins the list only when ModuleUpdate.getLibPath finds a non-empty
            // path for its native library.
            if ((this.mdrmProxyFacade != null) && (!TextUtils.isEmpty(ModuleUpdate.getLibPath("wasabi", "libWasabiJni.so"))))
            {
                LogUtil2.log(null, 47, 30, "AutoFacade", "DRM_PROXY\u4e0b\u8f7d\u5b9e\u4f8b\u5b58\u5728");
                this.mDownloadFacadeList.add(this.mdrmProxyFacade);
                this.mdrmProxyFacade.init(paramString1, paramString2, paramString3, paramArrayList);
            }
            i = 0;
        }
        return i;
    }

    /**
     * Reads the back-ends from FacadeFactory rather than from the list, so it also works before
     * init. Only factory types 1 and 2 receive the looper; the DRM proxy does not.
     */
    @Override
    public void initHandler(Looper paramLooper)
    {
        IDownloadFacade localIDownloadFacade = FacadeFactory.getFacade(1);
        if (localIDownloadFacade != null)
          localIDownloadFacade.initHandler(paramLooper);
        localIDownloadFacade = FacadeFactory.getFacade(2);
        if (localIDownloadFacade != null)
          localIDownloadFacade.initHandler(paramLooper);
    }

    @Override
    public boolean initLogClient(int paramInt, long paramLong)
    {
        // Always false here. The non-P2P back-end's log client is started inside init instead.
        return false;
    }

    @Override
    public boolean isLocalVideo(int paramInt)
    {
        // An unmapped play id is reported as not local.
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.isLocalVideo(paramInt);
        return false;
    }

    @Override
    public void loadOfflineDownloads(boolean paramBoolean)
    {
        // Every listed back-end loads its own stored downloads with the same flag.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).loadOfflineDownloads(paramBoolean);
    }

    @Override
    public void prepareClipMP4(int paramInt1, int paramInt2)
    {
        // Routed by the first argument, the play id; the second is passed through unchanged. An
        // unknown id is silently ignored, as in prepareHLS and prepareMP4.
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt1));
        if (localIDownloadFacade != null)
          localIDownloadFacade.prepareClipMP4(paramInt1, paramInt2);
    }

    @Override
    public void prepareHLS(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          localIDownloadFacade.prepareHLS(paramInt);
    }

    @Override
    public void prepareMP4(int paramInt)
    {
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
          localIDownloadFacade.prepareMP4(paramInt);
    }

    @Override
    public void pushEvent(int paramInt)
    {
        // The try wraps the whole loop, so a back-end that throws stops the event from reaching
        // the back-ends after it. The error is only printed and never reaches the caller.
        try
        {
            for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
                ((IDownloadFacade)this.mDownloadFacadeList.get(i)).pushEvent(paramInt);
        }
        catch (Throwable localThrowable)
        {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Removes the record only from the first back-end that holds it and returns that back-end's
     * result, or false when no back-end holds it.
     */
    @Override
    public boolean removeDownloadRecord(String paramString)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord(paramString) != null)
            return ((IDownloadFacade)this.mDownloadFacadeList.get(i)).removeDownloadRecord(paramString);
        return false;
    }

    /**
     * Groups the ids by back-end: each back-end gets only the ids it holds. Example: ["a","b"],
     * with the non-P2P back-end holding "a" and P2P holding "b", sends ["a"] to the first and
     * ["b"] to the second. An id held by two back-ends goes to both. The result is true when any
     * back-end was called, whatever the members return.
     */
    @Override
    public boolean removeDownloadRecords(List<String> paramList)
    {
        if (paramList == null)
          return false;
        ArrayList localArrayList = new ArrayList();
        boolean bool = false;
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
        {
            for (int j = 0; j < paramList.size(); j++)
              if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord((String)paramList.get(j)) != null)
                localArrayList.add((String)paramList.get(j));
            if (!localArrayList.isEmpty())
            {
                ((IDownloadFacade)this.mDownloadFacadeList.get(i)).removeDownloadRecords(localArrayList);
                // The scratch list is reused for the next back-end, so it must be emptied or
                // earlier ids would be sent again.
                localArrayList.clear();
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public void removeVideoStorage(String paramString)
    {
        // Every back-end is told to drop the storage, whether or not it uses it.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).removeVideoStorage(paramString);
    }

    @Override
    public boolean restartDownload(String paramString)
    {
        // Restarts the download on its first owner only; unknown ids return false.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord(paramString) != null)
            return ((IDownloadFacade)this.mDownloadFacadeList.get(i)).restartDownload(paramString);
        return false;
    }

    /**
     * Same per-back-end grouping as removeDownloadRecords; a null list returns false, and an empty
     * list also returns false since no back-end is called.
     */
    @Override
    public boolean restartDownloads(List<String> paramList)
    {
        if (paramList == null)
          return false;
        ArrayList localArrayList = new ArrayList();
        boolean bool = false;
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
        {
            for (int j = 0; j < paramList.size(); j++)
              if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord((String)paramList.get(j)) != null)
                localArrayList.add((String)paramList.get(j));
            if (!localArrayList.isEmpty())
            {
                ((IDownloadFacade)this.mDownloadFacadeList.get(i)).restartDownloads(localArrayList);
                localArrayList.clear();
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener paramIAdvDownloadListener)
    {
        // Listener and setting fan-outs reach only the back-ends listed at call time, so they take
        // effect only after init.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setAdvDownloadListener(paramIAdvDownloadListener);
    }

    @Override
    public void setContext(Context paramContext)
    {
    }

    @Override
    public void setCookie(String paramString)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setCookie(paramString);
    }

    @Override
    public void setDownloadListener(IDownloadListener paramIDownloadListener)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setDownloadListener(paramIDownloadListener);
    }

    @Override
    public void setLoadRecordsListener(ILoadRecordsListener paramILoadRecordsListener)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setLoadRecordsListener(paramILoadRecordsListener);
    }

    @Override
    public int setNextVid(int paramInt1, int paramInt2, String paramString1, String paramString2, boolean paramBoolean)
    {
        // Routed by the first argument. Returns 0 when that play id is not mapped.
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt1));
        if (localIDownloadFacade != null)
          return localIDownloadFacade.setNextVid(paramInt1, paramInt2, paramString1, paramString2, paramBoolean);
        return 0;
    }

    @Override
    public void setOpenApi(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        // The same four values go to every back-end, in list order.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setOpenApi(paramString1, paramString2, paramString3, paramString4);
    }

    @Override
    public void setPlayCapacity(int paramInt)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setPlayCapacity(paramInt);
    }

    @Override
    public void setPlayListener(IPlayListener paramIPlayListener)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setPlayListener(paramIPlayListener);
    }

    @Override
    public void setPrepareListener(IPrepareListener paramIPrepareListener)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setPrepareListener(paramIPrepareListener);
    }

    @Override
    public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener paramISwitchRecordDirectoryListener)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setSwitchRecordDirectoryListener(paramISwitchRecordDirectoryListener);
    }

    @Override
    public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener paramISwitchVideoDirectoryListener)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setSwitchVideoDirectoryListener(paramISwitchVideoDirectoryListener);
    }

    @Override
    public void setUserData(List<UserDataClass> paramList)
    {
        // A null or empty list is ignored, so this method cannot clear user data that was set
        // before.
        if ((paramList == null) || (paramList.size() == 0))
          return;
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setUserData(paramList);
    }

    @Override
    public void setVideoStorage(String paramString1, String paramString2)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setVideoStorage(paramString1, paramString2);
    }

    @Override
    public void setVideoStorageState(String paramString, int paramInt)
    {
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).setVideoStorageState(paramString, paramInt);
    }

    @Override
    public boolean startDownload(String paramString)
    {
        // Only this single-record call checks for a null id. The other single-id methods pass null
        // through to each back-end's getDownloadRecord.
        if (paramString == null)
        {
            LogUtil2.log(null, 683, 30, "AutoFacade", "recordId\u4e3a\u7a7a\uff0c\u5f00\u59cb\u4e0b\u8f7d\u5931\u8d25");
            return false;
        }
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord(paramString) != null)
            return ((IDownloadFacade)this.mDownloadFacadeList.get(i)).startDownload(paramString);
        return false;
    }

    /**
     * Same grouping as removeDownloadRecords, except that an empty list is also rejected at the
     * start.
     */
    @Override
    public boolean startDownloads(List<String> paramList)
    {
        if ((paramList == null) || (paramList.size() == 0))
          return false;
        ArrayList localArrayList = new ArrayList();
        boolean bool = false;
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
        {
            for (int j = 0; j < paramList.size(); j++)
              if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord((String)paramList.get(j)) != null)
                localArrayList.add((String)paramList.get(j));
            if (!localArrayList.isEmpty())
            {
                ((IDownloadFacade)this.mDownloadFacadeList.get(i)).startDownloads(localArrayList);
                localArrayList.clear();
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Chooses the back-end for a playback and remembers it. The offline record id is built from
     * paramString2 and paramString3. If no back-end holds that record, FacadeFactory.selectType
     * chooses one from paramString2 alone. The id the chosen back-end returns becomes the key that
     * later per-play calls and stopPlay use.
     */
    @Override
    public int startPlayEx_V5(int paramInt, String paramString1, String paramString2, String paramString3, boolean paramBoolean1, boolean paramBoolean2, String paramString4, Map<String, String> paramMap)
    {
        String str = makeRecordID(paramString2, paramString3);
        Class localClass = null;
        try
        {
            // Looked up by name because the non-P2P module may be missing. On failure, the owner
            // check below can still match the P2P class.
            localClass = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            localClassNotFoundException.printStackTrace();
        }
        // a facade that already holds the offline record plays it
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
        {
            IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.mDownloadFacadeList.get(i);
            if (localIDownloadFacade.getDownloadRecord(str) == null)
              continue;
            // Records the owner's kind in FacadeFactory so getDWType follows this playback: 1 for
            // the P2P DownloadFacade class, 2 for the non-P2P class. If another back-end owns the
            // record, the selected type is left unchanged.
            if ((localIDownloadFacade instanceof DownloadFacade))
              FacadeFactory.setCurrentSelectType(1);
            else if ((localClass != null) && (localClass.isInstance(localIDownloadFacade)))
              FacadeFactory.setCurrentSelectType(2);
            int j = localIDownloadFacade.startPlayEx_V5(paramInt, paramString1, paramString2, paramString3, paramBoolean1, paramBoolean2, paramString4, paramMap);
            // Any earlier entry with the same play id is replaced, so the newest playback owns
            // that id. Example: record "v1.mp4" held by P2P, which returns 7, so
            // buildPlayURLMP4(7, ...) later goes to P2P.
            this.playFacadeDownloadMap.put(Integer.valueOf(j), localIDownloadFacade);
            return j;
        }
        // No back-end holds an offline copy, so FacadeFactory.selectType chooses one from
        // paramString2, with the other two arguments passed as empty strings.
        IDownloadFacade localIDownloadFacade = FacadeFactory.selectType("", paramString2, "");
        // With no back-end available, 0 is returned and nothing is added to the map.
        if (localIDownloadFacade == null)
          return 0;
        int k = localIDownloadFacade.startPlayEx_V5(paramInt, paramString1, paramString2, paramString3, paramBoolean1, paramBoolean2, paramString4, paramMap);
        this.playFacadeDownloadMap.put(Integer.valueOf(k), localIDownloadFacade);
        return k;
    }

    /**
     * Only the P2P back-end handles this; without it an empty string is returned.
     */
    @Override
    public String startPlayMutliPlay(String paramString)
    {
        if (this.mP2PFacade != null)
          return this.mP2PFacade.startPlayMutliPlay(paramString);
        LogUtil2.log(null, 30, 30, "AutoFacade", "\u65e0p2p\u7ec4\u4ef6\u5b9e\u4f8b\uff0c\u8fd4\u56de\u7a7a\u5b57\u7b26\u4e32");
        return "";
    }

    @Override
    public boolean stopDownload(String paramString, boolean paramBoolean)
    {
        // Stops the download on its first owner, passing the flag unchanged; unknown ids return
        // false.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord(paramString) != null)
            return ((IDownloadFacade)this.mDownloadFacadeList.get(i)).stopDownload(paramString, paramBoolean);
        return false;
    }

    /**
     * Same per-back-end grouping as removeDownloadRecords, passing the same flag to each back-end.
     */
    @Override
    public boolean stopDownloads(List<String> paramList, boolean paramBoolean)
    {
        if (paramList == null)
          return false;
        ArrayList localArrayList = new ArrayList();
        boolean bool = false;
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
        {
            for (int j = 0; j < paramList.size(); j++)
              if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord((String)paramList.get(j)) != null)
                localArrayList.add((String)paramList.get(j));
            if (!localArrayList.isEmpty())
            {
                ((IDownloadFacade)this.mDownloadFacadeList.get(i)).stopDownloads(localArrayList, paramBoolean);
                localArrayList.clear();
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public void stopPlay(int paramInt)
    {
        // The event goes to every back-end before the lookup, so it is pushed even when the play
        // id is unknown.
        pushEvent(16);
        IDownloadFacade localIDownloadFacade = (IDownloadFacade)this.playFacadeDownloadMap.get(Integer.valueOf(paramInt));
        if (localIDownloadFacade != null)
        {
            localIDownloadFacade.stopPlay(paramInt);
            // The mapping is removed after the stop, so later per-play calls with this id return
            // their defaults.
            this.playFacadeDownloadMap.remove(Integer.valueOf(paramInt));
            return;
        }
        // Without a mapping, the stop is still sent to the factory's type 1 back-end.
        localIDownloadFacade = FacadeFactory.getFacade(1);
        if (localIDownloadFacade != null)
          localIDownloadFacade.stopPlay(paramInt);
    }

    /**
     * Each entry of getRecords is a Map with keys "record_id", "storage_id" and "move_data". Each
     * back-end of a known kind gets a helper of its own kind, filled only with the records that
     * back-end holds. A null or empty record list returns at once.
     */
    @Override
    public void switchRecordStorage(IRecordSwitchHelper paramIRecordSwitchHelper)
    {
        List localList = paramIRecordSwitchHelper.getRecords();
        if ((localList == null) || (localList.size() == 0))
          return;
        Class localClass = null;
        try
        {
            // Looked up by name, as in startPlayEx_V5. On failure, only the P2P branch can create
            // a helper.
            localClass = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            localClassNotFoundException.printStackTrace();
        }
        IRecordSwitchHelper localIRecordSwitchHelper = null;
        Iterator localIterator = this.mDownloadFacadeList.iterator();
        while (localIterator.hasNext())
        {
            IDownloadFacade localIDownloadFacade = (IDownloadFacade)localIterator.next();
            if ((localClass != null) && (localClass.isInstance(localIDownloadFacade)))
            {
                // the non-P2P module is optional, so its helper is obtained by reflection
                try
                {
                    // The non-P2P helper comes from invoking a static no-argument method named
                    // "RecordSwitchHelper" on the class of the same name. Any failure is printed
                    // and leaves the helper as it was.
                    localIRecordSwitchHelper = (IRecordSwitchHelper)Class.forName("com.tencent.nonp2pproxy.RecordSwitchHelper").getMethod("RecordSwitchHelper").invoke(null);
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
                System.out.println("devname switchRecord nonp2p");
            }
            else if ((localIDownloadFacade instanceof DownloadFacade))
            {
                // The P2P back-end gets a new RecordSwitchHelperWrapper.
                localIRecordSwitchHelper = new RecordSwitchHelperWrapper();
            }
            if (localIRecordSwitchHelper != null)
            {
                for (int i = 0; i < localList.size(); i++)
                {
                    // "record_id" and "storage_id" must be present, since toString is called on
                    // their values, and "move_data" must hold a Boolean or the cast throws.
                    String str = ((Map)localList.get(i)).get("record_id").toString();
                    if (localIDownloadFacade.getDownloadRecord(str) != null)
                      localIRecordSwitchHelper.add(str, ((Map)localList.get(i)).get("storage_id").toString(), (Boolean)((Map)localList.get(i)).get("move_data"));
                }
                // The helper is passed on even when none of the records belonged to this back-end.
                localIDownloadFacade.switchRecordStorage(localIRecordSwitchHelper);
            }
        }
    }

    @Override
    public void switchVideoStorage(String paramString)
    {
        // Every back-end switches to the same storage.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          ((IDownloadFacade)this.mDownloadFacadeList.get(i)).switchVideoStorage(paramString);
    }

    @Override
    public boolean updateDownloadPosition(String paramString)
    {
        // Forwarded to the first back-end that holds the record; false when none does.
        for (int i = 0; i < this.mDownloadFacadeList.size(); i++)
          if (((IDownloadFacade)this.mDownloadFacadeList.get(i)).getDownloadRecord(paramString) != null)
            return ((IDownloadFacade)this.mDownloadFacadeList.get(i)).updateDownloadPosition(paramString);
        return false;
    }

    /**
     * Routes by the record's runtime class, like addDownloadRecord, but does not stamp the
     * download type or rewrite the format. The non-P2P branch here also requires mNonP2PFacade to
     * be non-null. Returns false for a null record or an unmatched class.
     */
    @Override
    public boolean updateDownloadRecord(IDownloadRecord paramIDownloadRecord)
    {
        if (paramIDownloadRecord == null)
          return false;
        Class localClass = null;
        try
        {
            localClass = Class.forName("com.tencent.nonp2pproxy.DownloadRecord");
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            localClassNotFoundException.printStackTrace();
        }
        if ((this.mNonP2PFacade != null) && (localClass != null) && (localClass.isInstance(paramIDownloadRecord)))
          return this.mNonP2PFacade.updateDownloadRecord(paramIDownloadRecord);
        if ((this.mP2PFacade != null) && ((paramIDownloadRecord instanceof DownloadRecord)))
          return this.mP2PFacade.updateDownloadRecord(paramIDownloadRecord);
        if ((this.mdwLibFacade != null) && ((paramIDownloadRecord instanceof DwLibDownloadRecord)))
          return this.mdwLibFacade.updateDownloadRecord(paramIDownloadRecord);
        return false;
    }
}
