/*
 * Picks which download proxy (P2P, non-P2P, or the auto facade) handles video playback and offline
 * downloads, and keeps all selection state in static fields shared by every caller. The static
 * initializer loads both native proxy libraries and sets the existence flags that every factory
 * method checks. setServerConfig turns server JSON, optional local overrides and stored settings
 * into preference flags and lists of P2P video and cid ids. selectType and selectOfflineType read
 * these to return a facade, and selectType also records its choice in mCurrentSelectType. Non-P2P
 * classes are reached by reflection, so a missing class or method gives null or a default value.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IGetvinfoCGI;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.moduleupdate.ModuleLoader;
import com.tencent.p2pproxy.DownloadFacade;
import com.tencent.p2pproxy.DownloadRecord;
import com.tencent.p2pproxy.GetvinfoCGI;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.config.ConfigStorage;
import com.tencent.qqlive.mediaplayer.utils.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacadeFactory {
    /**
     * Type codes passed to getFacade and the other factory methods; NONP2P and DEFAULT share the
     * value 2.
     */
    public static final int ALL = 5;
    public static final int DEFAULT = 2;
    public static final int DRM_PROXY = 4;
    public static final int JAVA_DW_LIB = 3;
    public static final int NONP2P = 2;
    public static final int P2P = 1;
    private static final String TAG = "FacadeFactory.java";
    private static IDownloadFacade mAutoFacade = null;
    private static int mCurrentBatteryLevel = 0;
    private static boolean mbP2PProxyExist = false;
    private static boolean mbNonP2PProxyExist = false;
    public static boolean mbP2PTest = false;
    /**
     * Last type chosen by selectType or setCurrentSelectType; getCurrentPlayURL, getCurrentVersion
     * and getMPreferP2P read it, and it starts as non-P2P.
     */
    private static int mCurrentSelectType = 2;
    /**
     * Set to 0 or to the server's prefer_p2p value by setServerConfig; any nonzero value makes
     * selectType prefer P2P when that proxy exists.
     */
    private static int mPreferP2P = 0;
    /**
     * Value 1 makes selectOfflineType try the P2P proxy first; setServerConfig derives it from
     * server, local and stored settings.
     */
    private static int mOfflineUseP2P = 0;
    private static int forceNoneP2P = 0;
    private static int useNewP2P = 0;
    private static int ckeyVer = 0;
    /**
     * Video ids and cids from the server config that selectType sends to the P2P proxy; they are
     * cleared and refilled on each non-null setServerConfig call.
     */
    private static ArrayList<String> mP2PVideos = new ArrayList();
    private static ArrayList<String> mP2PCids = new ArrayList();
    /**
     * Lowest accepted build numbers, compared with the last dot-separated part of each proxy's
     * version string.
     */
    private static int nonp2pVerMin = 28;
    private static int p2pVerMin = 110;

    static {
        // A proxy library only counts as present if its build number reaches the minimum
        try {
            mbNonP2PProxyExist = ModuleLoader.loadModuleLibrary("nonp2p", "libnonp2pproxy.so");
            // getFacade(2) only works here because the flag was set just above; non-P2P is checked
            // first, then P2P.
            if (mbNonP2PProxyExist && getFacade(2) != null) {
                // For example, a version "1.0.30" gives 30, which is at least 28, so the flag
                // stays true.
                int verNum = getVerNum(getFacade(2).getVersion());
                if (verNum < nonp2pVerMin) {
                    mbNonP2PProxyExist = false;
                } else {
                    mbNonP2PProxyExist = true;
                }
            }
        } catch (Throwable e) {
            // Throwable also catches link errors from loading the library and
            // NumberFormatException from getVerNum, so a broken library counts as absent.
            mbNonP2PProxyExist = false;
        }
        try {
            mbP2PProxyExist = ModuleLoader.loadModuleLibrary("p2p", "libp2pproxy.so");
            if (mbP2PProxyExist && getFacade(1) != null) {
                int verNum2 = getVerNum(getFacade(1).getVersion());
                if (verNum2 < p2pVerMin) {
                    mbP2PProxyExist = false;
                } else {
                    mbP2PProxyExist = true;
                }
            }
        } catch (Throwable e2) {
            mbP2PProxyExist = false;
        }
    }

    /**
     * Type 1 gives the P2P wrapper when that proxy exists; type 2 calls a static no-argument
     * method named RecordSwitchHelper on the non-P2P class; any other type, an absent library or a
     * reflection failure gives null.
     */
    public static IRecordSwitchHelper createRecordSwitchHelper(int type) {
        switch (type) {
            case 1:
                if (mbP2PProxyExist) {
                    return new RecordSwitchHelperWrapper();
                }
                return null;
            case 2:
                if (!mbNonP2PProxyExist) {
                    return null;
                }
                try {
                    return (IRecordSwitchHelper) Class.forName("com.tencent.nonp2pproxy.RecordSwitchHelper").getMethod("RecordSwitchHelper", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception e) {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Lazy singleton: the lock on the class makes sure only one AutoFacade is ever created, and
     * later calls return it.
     */
    public static synchronized IDownloadFacade getAutoFacade() {
        IDownloadFacade iDownloadFacade;
        synchronized (FacadeFactory.class) {
            if (mAutoFacade == null) {
                mAutoFacade = new AutoFacade();
            }
            iDownloadFacade = mAutoFacade;
        }
        return iDownloadFacade;
    }

    public static int getCkeyVer() {
        return ckeyVer;
    }

    public static int getCurrentBatteryLevel() {
        return mCurrentBatteryLevel;
    }

    /**
     * Returns an empty string when the P2P proxy is absent.
     */
    public static synchronized String getCurrentP2PProxyVersion() {
        String version;
        synchronized (FacadeFactory.class) {
            version = getFacade(1) != null ? getFacade(1).getVersion() : "";
        }
        return version;
    }

    /**
     * Asks the facade for the last selected type; gives "" when that facade is null, for example
     * type 3, which getFacade does not map.
     */
    public static synchronized String getCurrentPlayURL() {
        String currentPlayCDNURL;
        synchronized (FacadeFactory.class) {
            currentPlayCDNURL = getFacade(mCurrentSelectType) != null ? getFacade(mCurrentSelectType).getCurrentPlayCDNURL() : "";
        }
        return currentPlayCDNURL;
    }

    public static synchronized int getCurrentSelectType() {
        int i;
        synchronized (FacadeFactory.class) {
            i = mCurrentSelectType;
        }
        return i;
    }

    public static synchronized String getCurrentVersion() {
        String version;
        synchronized (FacadeFactory.class) {
            version = getFacade(mCurrentSelectType) != null ? getFacade(mCurrentSelectType).getVersion() : "";
        }
        return version;
    }

    /**
     * Type 1 returns the P2P DownloadFacade singleton; type 2 calls the static instance() method
     * of the non-P2P DownloadFacade by reflection; an absent library, a reflection exception or
     * any other type (including 3) yields null.
     */
    public static synchronized IDownloadFacade getFacade(int type) {
        IDownloadFacade instance;
        synchronized (FacadeFactory.class) {
            switch (type) {
                case 1:
                    instance = mbP2PProxyExist ? DownloadFacade.getInstance() : null;
                    break;
                case 2:
                    instance = null;
                    if (mbNonP2PProxyExist) {
                        try {
                            instance = (IDownloadFacade) Class.forName("com.tencent.nonp2pproxy.DownloadFacade").getMethod("instance", new Class[0]).invoke(null, new Object[0]);
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    }
                    break;
                default:
                    instance = null;
                    break;
            }
        }
        return instance;
    }

    /**
     * Reports whether the last selection was P2P, not the mPreferP2P setting.
     */
    public static synchronized boolean getMPreferP2P() {
        boolean z = true;
        synchronized (FacadeFactory.class) {
            if (mCurrentSelectType != 1) {
                z = false;
            }
        }
        return z;
    }

    private static int getVerNum(String ver) {
        int i = 0;
        if (ver == null || ver.trim().length() == 0) {
            return 0;
        }
        String[] split = ver.split("[.]");
        if (!(split == null || split.length <= 0)) {
            i = Integer.parseInt(split[split.length - 1]);
        }
        return i;
    }

    /**
     * Type 2 falls through to the P2P case only when the non-P2P library is absent; type 1 needs
     * the P2P library; other types give null.
     */
    public static IGetvinfoCGI getvinfo(int type) {
        IGetvinfoCGI iGetvinfoCGI = null;
        switch (type) {
            case 2:
                if (mbNonP2PProxyExist) {
                    try {
                        return (IGetvinfoCGI) Class.forName("com.tencent.nonp2pproxy.GetvinfoCGI").getMethod("GetvinfoCGI", new Class[0]).invoke(null, new Object[0]);
                    } catch (Exception e) {
                        // A reflection failure returns null here and does not fall back to the P2P
                        // class.
                        return iGetvinfoCGI;
                    }
                }
                // Without the non-P2P proxy, fall back to the P2P one
            case 1:
                if (mbP2PProxyExist) {
                    return new GetvinfoCGI();
                }
                return iGetvinfoCGI;
            default:
                return iGetvinfoCGI;
        }
    }

    public static boolean isExistP2pOrNonp2pproxy() {
        return mbP2PProxyExist || mbNonP2PProxyExist;
    }

    public static boolean isNonP2PExist() {
        return mbNonP2PProxyExist;
    }

    public static boolean isP2PExist() {
        return mbP2PProxyExist;
    }

    /**
     * Builds a download record id from vid and dtype, using the proxy of the given type when it is
     * present; empty vid or dtype is logged and returns "".
     */
    public static String makeDownloadRecordId(int type, String vid, String dtype) {
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(dtype)) {
            LogUtil2.log(TAG, 377, 10, TAG, String.format("vid = %s, format = %s", vid, dtype));
            return "";
        }
        // Default id used when no proxy gives one, for example vid "abc" and dtype "mp4" give
        // "abc.mp4".
        String str = vid + "." + dtype;
        switch (type) {
            case 2:
                if (mbNonP2PProxyExist) {
                    try {
                        return (String) Class.forName("com.tencent.nonp2pproxy.DownloadRecord").getMethod("makeId", String.class, String.class).invoke(null, vid, dtype);
                    } catch (Exception e) {
                        // A reflection failure returns the default id and does not try the P2P
                        // proxy.
                        return str;
                    }
                }
                // Without the non-P2P proxy, fall back to the P2P one
            case 1:
                if (mbP2PProxyExist) {
                    return DownloadRecord.makeId(vid, dtype);
                }
                break;
            default:
                break;
        }
        // Reached when neither proxy applies for the type, or for an unknown type.
        LogUtil2.log(TAG, 399, 10, TAG, String.format("default vid = %s, format = %s", vid, dtype));
        return str;
    }

    /**
     * Order: P2P if offline_use_p2p was 1 and P2P exists, then non-P2P, then P2P, and otherwise
     * getFacade(3), which returns null; mCurrentSelectType is left unchanged.
     */
    public static synchronized IDownloadFacade selectOfflineType() {
        IDownloadFacade facade;
        synchronized (FacadeFactory.class) {
            if (mOfflineUseP2P == 1 && mbP2PProxyExist) {
                facade = getFacade(1);
            } else if (mbNonP2PProxyExist) {
                facade = getFacade(2);
            } else if (mbP2PProxyExist) {
                facade = getFacade(1);
            } else {
                facade = getFacade(3);
            }
        }
        return facade;
    }

    public static synchronized IDownloadFacade selectType(String cid, String vid, String vinfo) {
        IDownloadFacade facade;
        synchronized (FacadeFactory.class) {
            // First rule: a non-empty vinfo sends playback to P2P when it exists.
            if (vinfo != null && vinfo.length() != 0 && mbP2PProxyExist) {
                mCurrentSelectType = 1;
                facade = getFacade(1);
            } else if (vid == null || (vid.length() == 0 && mbNonP2PProxyExist)) {
                mCurrentSelectType = 2;
                facade = getFacade(2);
            } else if (mPreferP2P != 0 && mbP2PProxyExist) {
                mCurrentSelectType = 1;
                facade = getFacade(1);
            } else {
                // A cid listed in p2p_cids picks P2P, for example cid "c1" with p2p_cids ["c1"]
                // and P2P present returns getFacade(1); without P2P the scan goes on to the video
                // list.
                Iterator<String> it = mP2PCids.iterator();
                while (it.hasNext()) {
                    if (it.next().equals(cid)) {
                        if (mbP2PProxyExist) {
                            mCurrentSelectType = 1;
                            return getFacade(1);
                        }
                    }
                }
                Iterator<String> it2 = mP2PVideos.iterator();
                while (it2.hasNext()) {
                    if (it2.next().equals(vid)) {
                        if (mbP2PProxyExist) {
                            mCurrentSelectType = 1;
                            return getFacade(1);
                        }
                    }
                }
                // With no list match, fall back to non-P2P, then P2P, and otherwise type 3, whose
                // facade is null.
                if (mbNonP2PProxyExist) {
                    mCurrentSelectType = 2;
                    facade = getFacade(2);
                } else if (mbP2PProxyExist) {
                    mCurrentSelectType = 1;
                    facade = getFacade(1);
                } else {
                    mCurrentSelectType = 3;
                    facade = getFacade(3);
                }
            }
        }
        return facade;
    }

    /**
     * Stored without locking and only read back by getCurrentBatteryLevel.
     */
    public static void setCurrentBatteryLevel(int level) {
        mCurrentBatteryLevel = level;
    }

    public static synchronized void setCurrentSelectType(int type) {
        synchronized (FacadeFactory.class) {
            mCurrentSelectType = type;
        }
    }

    /**
     * Stores the flag that selectType reads and tells the auto facade with event 17 (on) or 18
     * (off), creating the facade if needed.
     */
    public static synchronized void setPreferP2P(boolean useP2P) {
        synchronized (FacadeFactory.class) {
            if (useP2P) {
                mPreferP2P = 1;
                getAutoFacade().pushEvent(17);
            } else {
                mPreferP2P = 0;
                getAutoFacade().pushEvent(18);
            }
        }
    }

    public static synchronized void setServerConfig(String serverConfig, String localConfig, Context context) {
        JSONObject optJSONObject;
        synchronized (FacadeFactory.class) {
            if (localConfig == null) {
                LogUtil2.log(null, 54, 30, TAG, "QQLiveDownloader getInstance------m下发配置");
            } else {
                LogUtil2.log(null, 57, 30, TAG, "QQLiveDownloader getInstance------本体存储");
            }
            LogUtil2.log(null, 61, 30, TAG, "QQLiveDownloader getInstance------serverConfig" + serverConfig);
            // A null serverConfig leaves every setting as it was.
            if (serverConfig != null) {
                // The reset happens before parsing, so missing keys leave 0 and empty lists, and a
                // JSON error keeps whatever was set before it was thrown.
                mPreferP2P = 0;
                mOfflineUseP2P = 0;
                mP2PVideos.clear();
                mP2PCids.clear();
                try {
                    // Without an httpproxy_config object only the reset above takes effect;
                    // ckeyVer, forceNoneP2P and useNewP2P keep earlier values.
                    optJSONObject = new JSONObject(serverConfig).optJSONObject("httpproxy_config");
                    // Invalid localConfig text throws JSONException and ends parsing after the
                    // reset.
                    JSONObject jSONObject = localConfig != null ? new JSONObject(localConfig) : null;
                    if (optJSONObject != null) {
                        ckeyVer = optJSONObject.optInt("ckey_version");
                        mPreferP2P = optJSONObject.optInt("prefer_p2p");
                        mOfflineUseP2P = optJSONObject.optInt("offline_use_p2p");
                        // When localConfig is given, its force_none_p2p and use_new_p2p override
                        // the server's values; optInt gives 0 for missing keys.
                        if (localConfig != null) {
                            forceNoneP2P = jSONObject.optInt("force_none_p2p");
                            useNewP2P = jSONObject.optInt("use_new_p2p");
                            LogUtil2.log(TAG, 102, 30, TAG, "无法服务器下发配置，获取本地配置：forceNoneP2P=" + forceNoneP2P + ",useNewP2P=" + useNewP2P);
                        } else {
                            forceNoneP2P = optJSONObject.optInt("force_none_p2p");
                            useNewP2P = optJSONObject.optInt("use_new_p2p");
                            LogUtil2.log(TAG, 107, 30, TAG, "获取服务器下发配置：forceNoneP2P=" + forceNoneP2P + ",useNewP2P=" + useNewP2P);
                        }
                        String str = "";
                        // The stored download config is compared with the current flags to decide
                        // mOfflineUseP2P, and may be updated.
                        String str2 = context != null ? ConfigStorage.getDownloadConfig(context) : null;
                        if (context != null && str2 != null) {
                            JSONObject jSONObject2 = new JSONObject(str2);
                            int optInt = jSONObject2.optInt("force_none_p2p");
                            int optInt2 = jSONObject2.optInt("use_new_p2p");
                            LogUtil2.log(TAG, 116, 30, TAG, "获取本地配置进行比较：force=" + optInt + ",useNew=" + optInt2);
                            // Stored force=1 always disables offline P2P and leaves the stored
                            // config unchanged.
                            if (optInt == 1) {
                                mOfflineUseP2P = 0;
                            } else if (optInt2 != 1 || forceNoneP2P != 0 || useNewP2P != 0) {
                                // Stored useNew=1 with force=0 and useNew=1 keeps offline P2P on.
                                if (optInt2 == 1 && forceNoneP2P == 0 && useNewP2P == 1) {
                                    mOfflineUseP2P = 1;
                                } else if (optInt2 == 1 && forceNoneP2P == 1) {
                                    mOfflineUseP2P = 0;
                                    jSONObject2.remove("force_none_p2p");
                                    jSONObject2.put("force_none_p2p", 1);
                                } else if (optInt2 != 0 || forceNoneP2P != 1) {
                                    // Stored useNew=0 with force=0 and useNew=1 turns it on and
                                    // records useNew=1; any remaining combination turns it off.
                                    if (optInt2 == 0 && forceNoneP2P == 0 && useNewP2P == 1) {
                                        mOfflineUseP2P = 1;
                                        jSONObject2.remove("use_new_p2p");
                                        jSONObject2.put("use_new_p2p", 1);
                                    } else {
                                        mOfflineUseP2P = 0;
                                    }
                                } else {
                                    // Stored useNew=0 with force=1 turns it off and records
                                    // force=1 in storage.
                                    mOfflineUseP2P = 0;
                                    jSONObject2.remove("force_none_p2p");
                                    jSONObject2.put("force_none_p2p", 1);
                                }
                            } else {
                                mOfflineUseP2P = 1;
                            }
                            LogUtil2.log(TAG, 151, 30, TAG, "变更后的配置信息：" + jSONObject2.toString());
                            // The stored config is written back whether or not a key changed.
                            ConfigStorage.setDownloadConfig(context, jSONObject2.toString());
                        }
                        // Each element is read with optString, so the lists are appended in order
                        // and may hold duplicates.
                        JSONArray optJSONArray = optJSONObject.optJSONArray("p2p_videos");
                        if (optJSONArray != null) {
                            for (int i = 0; i < optJSONArray.length(); i++) {
                                str = optJSONArray.optString(i);
                                mP2PVideos.add(str);
                            }
                        }
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("p2p_cids");
                        if (optJSONArray2 != null) {
                            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                str = optJSONArray2.optString(i2);
                                mP2PCids.add(str);
                            }
                        }
                    }
                } catch (JSONException jSONException) {
                    // Parse errors are only logged; settings already changed stay changed.
                    LogUtil2.log((String) null, 0, 10, TAG, jSONException.getMessage());
                }
            }
        }
    }
}
