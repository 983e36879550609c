/*
 * Turns a flat string map of statistics, chosen by its numeric "cmd" entry, into a native
 * JniReport record and uploads it. Every field is also copied into a text log that is printed at
 * the end. sendReport first adds device and app fields common to all commands, then the fields of
 * the chosen command, then sends to JniReport.statHost with retries. dispatchReport wraps it,
 * caching failed reports in ReportLogDB and replaying the cache after a successful playback
 * report. A lazily created singleton holds the shared JniReport, and report() hands maps to a
 * handler or a fresh thread.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.CommonUtils;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.DnsUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil2;
import com.tencent.qqlive.mediaplayer.logic.PlayerInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Singleton holder of the native report builder plus static helpers. sendReport reaches the
 * builder through getDefaultInstance, so whichever getter creates the instance first decides which
 * context it stores and which startup task runs.
 */
public class Statistic implements Serializable {

    /**
     * Sent with every report through setSessionType and printed as "platform=" in the log. It is a
     * public mutable field, so whatever value it holds when sendReport runs is what goes out.
     */
    public int platform = 2;
    private static final long serialVersionUID = 1L;
    /**
     * Looper-backed handler used by report(). While it stays null, each report starts its own
     * thread; otherwise a ReportRunnable is posted to it. release() quits this handler's looper,
     * so a handler assigned here should own a looper that nothing else relies on.
     */
    public Handler handler = null;

    /**
     * Last value computed by getNetworkType. It is overwritten on every call and is only read back
     * through that method's return value.
     */
    private int networkType;
    /**
     * Screen size text built once in the constructor as width, an asterisk, then height, for
     * example 1080*1920. It is sent through reportErrorMsg in every report and is not recomputed
     * for the life of the instance.
     */
    private String deviceInfo;
    /**
     * The one native record builder that every sendReport call fills. Fields are added from the
     * common header onward, and clearStats is called on it after the upload attempt.
     */
    private JniReport jniReport = null;
    /**
     * Static so that the static dispatchReport can open ReportLogDB. The constructor sets it, so
     * it holds the context that the first getter passed, and a new instance after release()
     * overwrites it.
     */
    private static Context appContext;
    /**
     * Wall-clock milliseconds from the last recordStartTime call. It stays 0 if that method was
     * never called, and then 0 is what every report logs and sends.
     */
    private static long startTime;
    /**
     * startTime split into whole seconds and the leftover milliseconds scaled to microseconds, the
     * two-part form that reportTimeVal takes. It is filled only by recordStartTime.
     */
    private static long startTimeParts[] = new long[2];

    /**
     * Package-visible singleton. getInstance, getDefaultInstance and release all read or write it
     * under the class lock, and release resets it to null so the next getter builds a fresh one.
     */
    static Statistic instance;

    /**
     * Private, so instances come only from the two getters. The screen size is read from
     * TencentVideo's application context, not from the context argument, which is kept only in the
     * static appContext for ReportLogDB.
     */
    private Statistic(Context context) {
        appContext = context;
        jniReport = new JniReport();
        deviceInfo = DeviceUtils.getScreenWidth(TencentVideo.getApplicationContext()) + "*"
                + DeviceUtils.getScreenHeight(TencentVideo.getApplicationContext());
    }

    /**
     * Creates the singleton on first use from the application context of the given context, then
     * starts a thread running StartupTask. Later calls ignore the argument and return the existing
     * instance. A null context on the first call throws NullPointerException because
     * getApplicationContext is called on it.
     */
    public static synchronized Statistic getInstance(Context context) {
        if (null == instance) {
            instance = new Statistic(context.getApplicationContext());
            new Thread(new StartupTask()).start();
        }
        return instance;
    }
    
    /**
     * Collapses DeviceUtils's network type to three values: 1 stays 1, 0 stays 0, and every other
     * result becomes 2. For example, 3 and -1 both give 2. Each call queries the device again and
     * rewrites the cached field.
     */
    public int getNetworkType() {
        int type = DeviceUtils.getNetworkType(TencentVideo.getApplicationContext());
        this.networkType = type == 1 ? 1 : type == 0 ? 0 : 2;
        return networkType;
    }

    /**
     * Exposes the builder that sendReport fills. Callers get the same object that the next report
     * will use.
     */
    public JniReport getJniReport() {
        return jniReport;
    }

    /**
     * Builds and uploads one report from the map and returns whether a server accepted it. Most
     * numeric fields go through Integer.parseInt without a guard, so a missing cmd or any
     * malformed unguarded number throws NumberFormatException before anything is sent;
     * dispatchReport catches that as a failure. It returns false when the native library is not
     * loaded or when every send attempt failed.
     */
    public static boolean sendReport(HashMap<String, String> requestMap) throws Exception {
        boolean ret = true;

        // Nothing is built or sent unless the native library loaded. The else branch returns
        // false, which dispatchReport treats the same as a failed upload when deciding whether to
        // cache.
        if (JniReport.isJniLoaded()) {
            // cmd is required: a missing key hands parseInt a null, which throws. It is later cast
            // to short for reportCommand, so values above 32767 wrap (40000 becomes -25536), while
            // the switch still sees the full int.
            int cmd = Integer.parseInt(requestMap.get("cmd"));
            // May create the singleton here, using TencentVideo's context and starting InitTask,
            // when no getter has run yet.
            Statistic statistic = Statistic.getDefaultInstance();
            // Human-readable copy of every field sent, printed once at the end. It plays no part
            // in what is uploaded.
            StringBuilder reportLog = new StringBuilder();
            reportLog.append("===============Statistic Report============\r\n");
            // Common fields for every cmd start here. Each value is appended to the log and then
            // passed to one fixed JniReport method; that pairing decides where the value lands in
            // the native record, so keep each pair together when moving code. The IMEI goes
            // through reportUrl.
            reportLog.append("IMEI=" + DeviceUtils.getImei(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportUrl(DeviceUtils.getImei(TencentVideo.getApplicationContext()));

            // The IMSI goes through reportSource, which the MCC also uses below.
            reportLog.append("IMSI=" + DeviceUtils.getImsi(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportSource(DeviceUtils.getImsi(TencentVideo.getApplicationContext()));

            // The MAC address goes through reportHost, which the MNC also uses below.
            reportLog.append("MAC=" + DeviceUtils.getMacAddress(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportHost(DeviceUtils.getMacAddress(TencentVideo.getApplicationContext()));

            // The device id is handed to setUserId.
            reportLog.append("deviceId=" + DeviceUtils.getDeviceId(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().setUserId(DeviceUtils.getDeviceId(TencentVideo.getApplicationContext()));

            reportLog.append("MCC=" + DeviceUtils.getMcc(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportSource(DeviceUtils.getMcc(TencentVideo.getApplicationContext()));

            reportLog.append("MNC=" + DeviceUtils.getMnc(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportHost(DeviceUtils.getMnc(TencentVideo.getApplicationContext()));

            // getNetworkType runs twice, once for the log and once for setResolution. Each call
            // queries the device again, so the two values come from separate reads.
            reportLog.append("network=" + statistic.getNetworkType() + "\r\n");
            statistic.getJniReport().setResolution(statistic.getNetworkType());

            // deviceInfo, the width*height text, is passed to reportErrorMsg. The market id goes
            // through the same method further down.
            reportLog.append("resolution=" + statistic.getDeviceInfo() + "\r\n");
            statistic.getJniReport().reportErrorMsg(statistic.getDeviceInfo());

            // Build.MODEL is the Android framework's device model string, sent through reportTag.
            reportLog.append("Model=" + android.os.Build.MODEL + "\r\n");
            statistic.getJniReport().reportTag(android.os.Build.MODEL);

            // The QQ value from TencentVideo is sent through setQqAccount.
            reportLog.append("QQ=" + TencentVideo.getQQ() + "\r\n");
            statistic.getJniReport().setQqAccount(TencentVideo.getQQ());

            // The public platform field, 2 unless changed, goes to setSessionType.
            reportLog.append("platform=" + statistic.platform + "\r\n");
            statistic.getJniReport().setSessionType(statistic.platform);

            // Install time is sent as text under key 234. Concatenating with an empty string turns
            // whatever getInstallTime returns into its string form.
            reportLog.append("InstallTime=" + DeviceUtils.getInstallTime(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportStringKV((short) 234, "" + DeviceUtils.getInstallTime(TencentVideo.getApplicationContext()));

            // The statistic GUID from TencentVideo is passed to setVideoId.
            reportLog.append("Statistic GUID=" + TencentVideo.getStaGuid() + "\r\n");
            statistic.getJniReport().setVideoId(TencentVideo.getStaGuid());

            // The market id is the second value passed through reportErrorMsg in this header.
            reportLog.append("MarketId=" + DeviceUtils.getMarketId(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportErrorMsg(DeviceUtils.getMarketId(TencentVideo.getApplicationContext()));

            // The player SDK version string goes to setPlatform.
            reportLog.append("player sdk Version=" + PlayerInfo.getPlayerVersion() + "\r\n");
            statistic.getJniReport().setPlatform(PlayerInfo.getPlayerVersion());

            // The host app version is sent as text under key 1050.
            reportLog.append("th3 app Version=" + DeviceUtils.getAppVersion(TencentVideo.getApplicationContext()) + "\r\n");
            statistic.getJniReport().reportStringKV((short) 1050,
                    DeviceUtils.getAppVersion(TencentVideo.getApplicationContext()));

            // Android's release version string is sent through setSdkVersion.
            reportLog.append("AndroidVersion=" + android.os.Build.VERSION.RELEASE + "\r\n");
            statistic.getJniReport().setSdkVersion(android.os.Build.VERSION.RELEASE);

            // The startup time is logged in milliseconds but sent under key 12 as the seconds and
            // microseconds pair. Both are 0 when recordStartTime was never called.
            reportLog.append("程序启动时间=" + startTime + "\r\n");
            JniReport.reportTimeVal((short) 12, startTimeParts[0], startTimeParts[1]);

            reportLog.append("cmd=" + cmd + "\r\n");
            // reportCommand gets the short form of cmd, and the switch below then adds only the
            // fields belonging to this command. Any cmd without a case, including 4, which the
            // retry rule below names, carries just the common fields and the optional upc pair.
            statistic.getJniReport().reportCommand((short) cmd);
            // Commands handled, going by their log labels: 8 on-demand playback quality, 9 live
            // playback quality, 6 module timing, 7 module exception, 13 play count, 14 snapshot
            // quality and 32 ad events. Each of these seven cases ends by adding the device's
            // mobile network type under key 72.
            switch (cmd) {
                case 8: {
                    // In this case every optional field is sent only when its key exists. An
                    // unparseable number in any field read without a try block throws and abandons
                    // the whole report, including fields already added.
                    LogUtil2.printLog("Statistic.java", 1404, 40, "Statistic", "点播播放质量上报");
                    reportLog.append("点播上报具体值\r\n");
                    // play holds the playback duration. -1 marks an exit before playback
                    // succeeded, which only changes the log text, because the value is sent under
                    // key 209 either way.
                    if (requestMap.containsKey("play")) {
                        int playintDuration = Integer.parseInt(requestMap.get("play"));
                        if (playintDuration == -1) {
                            LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "playintDuration=" + playintDuration);
                            reportLog.append("[播放时长]没有播放成功就退出\r\n");
                            LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "播放时长=-1,没有成功播放就退出播放器");
                        } else {
                            LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "播放时长=" + playintDuration);
                            reportLog.append("[播放时长]playDuration=" + playintDuration + "\r\n");
                        }
                        statistic.getJniReport().reportIntKV((short) 209, playintDuration);
                    }

                    // Buffering count and buffering time caused by seeking go under keys 205 and
                    // 206.
                    if (requestMap.containsKey("seek_count")) {
                        int mseekNum = Integer.parseInt(requestMap.get("seek_count"));
                        reportLog.append("[拖动缓冲次数]totalBuffertingNumAfterDrag=" + mseekNum + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 205, mseekNum);
                    }
                    if (requestMap.containsKey("seek_time")) {
                        int mseekCost = Integer.parseInt(requestMap.get("seek_time"));
                        reportLog.append("[拖动缓冲时长]totalBuffertingDurationAfterDrag=" + mseekCost + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 206, mseekCost);
                    }
                    // The buffering list is sent as text under key 225 only when non-empty. An
                    // empty or null value is skipped, unlike most string fields, which are
                    // forwarded as they are.
                    if (requestMap.containsKey("block_d")) {
                        String buf = requestMap.get("block_d");
                        if (!TextUtils.isEmpty(buf)) {
                            reportLog.append("[缓冲列表信息]bufferintgList=" + buf + "\r\n");
                            statistic.getJniReport().reportStringKV((short) 225, buf);
                        }
                    }
                    // play_source, online or offline viewing per its log label, goes under key 21
                    // here and in cmds 13 and 32.
                    if (requestMap.containsKey("play_source")) {
                        int playMode = Integer.parseInt(requestMap.get("play_source"));
                        reportLog.append("[观看模式:在线/离线]playMode=" + playMode + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 21, playMode);
                    }
                    // String fields such as play_url and vid are sent without checks, so a key
                    // present with a null value passes null to reportStringKV.
                    if (requestMap.containsKey("play_url")) {
                        String playUrl = requestMap.get("play_url");
                        reportLog.append("[播放地址]playUrl=" + playUrl + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 215, playUrl);
                    }
                    if (requestMap.containsKey("vid")) {
                        String vid = requestMap.get("vid");
                        reportLog.append("[视频vid]vid=" + vid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 19, vid);
                    }
                    // The total buffering count excludes seek-caused buffering per its log label.
                    // Count and total time use keys 200 and 202, the same keys that live reports
                    // use.
                    if (requestMap.containsKey("block_count")) {
                        int allmnum = Integer.parseInt(requestMap.get("block_count"));
                        reportLog.append("[总的缓冲次数，不包含拖动造成的缓冲]totalBufferingNum=" + allmnum + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 200, allmnum);
                    }
                    if (requestMap.containsKey("block_time")) {
                        int alltnum = Integer.parseInt(requestMap.get("block_time"));
                        reportLog.append("[总的缓冲缓冲时长]totalBufferingDuration=" + alltnum + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 202, alltnum);
                    }
                    // ptick is the first buffering time, under key 15 in both on-demand and live
                    // reports.
                    if (requestMap.containsKey("ptick")) {
                        int firstnum = Integer.parseInt(requestMap.get("ptick"));
                        reportLog.append("[首次缓冲时长]firstLoadingDuration=" + firstnum + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 15, firstnum);
                    }
                    // The getVInfo and getUrl durations use keys 223 and 224 here. Live reports
                    // send get_vinfo_t under 308 instead.
                    if (requestMap.containsKey("get_vinfo_t")) {
                        int vinfoT = Integer.parseInt(requestMap.get("get_vinfo_t"));
                        reportLog.append("[getVInfo耗时]getInfoCgiDuration=" + vinfoT + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 223, vinfoT);
                    }
                    if (requestMap.containsKey("get_vkey_t")) {
                        int vkeyT = Integer.parseInt(requestMap.get("get_vkey_t"));
                        reportLog.append("[getUrl耗时]getUrlDuration=" + vkeyT + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 224, vkeyT);
                    }
                    // vtime is the media length under key 226.
                    if (requestMap.containsKey("vtime")) {
                        int chapter_time = Integer.parseInt(requestMap.get("vtime"));
                        reportLog.append("[视频总时长]mediaDuration=" + chapter_time + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 226, chapter_time);
                    }
                    // vodf is parsed as an int here, while cmd 13 forwards the same key as text
                    // under the same key 20.
                    if (requestMap.containsKey("vodf")) {
                        int dtk = Integer.parseInt(requestMap.get("vodf"));
                        reportLog.append("[视频格式]VideoFormate=" + dtk + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 20, dtk);
                    }
                    // video_type tells mp4 from hls per its label, key 530.
                    if (requestMap.containsKey("video_type")) {
                        int dl_platform = Integer.parseInt(requestMap.get("video_type"));
                        reportLog.append("[视频格式（区分mp4和hls）]VideoDlType=" + dl_platform + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 530, dl_platform);
                    }
                    // Seven timing pairs follow. A first JniReport getter is checked, and only a
                    // positive value leads to reading a second getter that returns an array whose
                    // first two elements are sent through reportTimeVal under the given key, in
                    // the same two-part form as startTimeParts. A zero or negative first value
                    // skips both the log line and the pair.
                    long m_cmdDownloadStartTime = statistic.getJniReport().getStartTime();
                    if (m_cmdDownloadStartTime > 0) {
                        reportLog.append("[点击播放按钮时间]=" + m_cmdDownloadStartTime + "\r\n");
                        // getStartTime gates getStageTimes under key 14. Live reports send the
                        // same pair.
                        long startTimePart[] = statistic.getJniReport().getStageTimes();
                        JniReport.reportTimeVal((short) 14, startTimePart[0], startTimePart[1]);
                    }

                    // getBufferCost, logged as the start of the last stall, gates getSeekTimes
                    // under key 203.
                    long m_cmdDragStartTime = statistic.getJniReport().getBufferCost();
                    if (m_cmdDragStartTime > 0) {
                        reportLog.append("[最后一次卡的开始时间点]=" + m_cmdDragStartTime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getSeekTimes();
                        JniReport.reportTimeVal((short) 203, startTimePart[0], startTimePart[1]);
                    }

                    // getSeekCost, logged as the end of the last stall, gates getBufferTimes under
                    // key 204.
                    long m_cmdDragEndTime = statistic.getJniReport().getSeekCost();
                    if (m_cmdDragEndTime > 0) {
                        reportLog.append("[最后一次卡的结束时间点]=" + m_cmdDragEndTime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getBufferTimes();
                        JniReport.reportTimeVal((short) 204, startTimePart[0], startTimePart[1]);
                    }

                    // getPauseCost gates getStageSizes under key 207.
                    long m_cmdDragDownloadStartTime = statistic.getJniReport().getPauseCost();
                    if (m_cmdDragDownloadStartTime > 0) {
                        reportLog.append("[最后一次拖动播放进度条的开始时间点]=" + m_cmdDragDownloadStartTime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getStageSizes();
                        JniReport.reportTimeVal((short) 207, startTimePart[0], startTimePart[1]);
                    }

                    // getDownloadBytes gates getDownloadTimes under key 27.
                    long m_cmdDragDownloadEndTime = statistic.getJniReport().getDownloadBytes();
                    if (m_cmdDragDownloadEndTime > 0) {
                        reportLog.append("[最后一次拖动播放进度条结束的时间点]=" + m_cmdDragDownloadEndTime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getDownloadTimes();
                        JniReport.reportTimeVal((short) 27, startTimePart[0], startTimePart[1]);
                    }

                    // getLoadCost gates getLoadTimes under key 208.
                    long m_cmdDragBufferEndTime = statistic.getJniReport().getLoadCost();
                    if (m_cmdDragBufferEndTime > 0) {
                        reportLog.append("[最后一次拖动播放造成卡的缓冲结束时间点]=" + m_cmdDragBufferEndTime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getLoadTimes();
                        JniReport.reportTimeVal((short) 208, startTimePart[0], startTimePart[1]);
                    }

                    // getTotalTime, logged as the player exit time, gates getStageCounts under key
                    // 232.
                    long front_cmdexittime = statistic.getJniReport().getTotalTime();
                    if (front_cmdexittime > 0) {
                        reportLog.append("[退出播放器的时间点]=" + front_cmdexittime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getStageCounts();
                        JniReport.reportTimeVal((short) 232, startTimePart[0], startTimePart[1]);
                    }
                    // resetStats is called only after all seven timing getters above have been
                    // read, so new timing reads belong above it. Live reports read their one pair
                    // without calling it.
                    statistic.getJniReport().resetStats();
                    // media_size is parsed as an int, so a value above 2147483647 throws and
                    // abandons the report.
                    if (requestMap.containsKey("media_size")) {
                        int video_size = Integer.parseInt(requestMap.get("media_size"));
                        reportLog.append("[视频文件大小]mediaSize=" + video_size + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 233, video_size);
                    }
                    // use_dlna goes under key 216, and cdnid under key 16 in every case that sends
                    // it.
                    if (requestMap.containsKey("use_dlna")) {
                        int usefmp4 = Integer.parseInt(requestMap.get("use_dlna"));
                        reportLog.append("[是否使用dlna播放]usingDlna=" + usefmp4 + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 216, usefmp4);
                    }
                    if (requestMap.containsKey("cdnid")) {
                        int cdnid = Integer.parseInt(requestMap.get("cdnid"));
                        reportLog.append("[cdn标识符]cdnId=" + cdnid + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 16, cdnid);
                    }
                    // err_code, the player error code, goes under 210 here and under 304 in live
                    // reports.
                    if (requestMap.containsKey("err_code")) {
                        int sowerr = Integer.parseInt(requestMap.get("err_code"));
                        reportLog.append("[播放错误码]playerErrorCode=" + sowerr + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 210, sowerr);
                    }
                    // The count of definition switches goes under 227, and their order marker as
                    // text under 228.
                    if (requestMap.containsKey("def_switch")) {
                        int def_num = Integer.parseInt(requestMap.get("def_switch"));
                        reportLog.append("[切换清晰度次数]switchDefinitionNum=" + def_num + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 227, def_num);
                    }
                    if (requestMap.containsKey("def_switch_seq")) {
                        String def_name = requestMap.get("def_switch_seq");
                        reportLog.append("[切换清晰度顺序标记]definitionFlag=" + def_name + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 228, def_name);
                    }
                    // Downloaded data size goes under 229, programme type under 17, SD card
                    // presence under 28 and pay status under 30.
                    if (requestMap.containsKey("d_data_size")) {
                        int send_size = Integer.parseInt(requestMap.get("d_data_size"));
                        reportLog.append("[已下载数据量]downloadSize=" + send_size + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 229, send_size);
                    }
                    if (requestMap.containsKey("vod_type")) {
                        int prog_type = Integer.parseInt(requestMap.get("vod_type"));
                        reportLog.append("[节目类型]programType=" + prog_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 17, prog_type);
                    }
                    if (requestMap.containsKey("sd_card")) {
                        int has_sdcard = Integer.parseInt(requestMap.get("sd_card"));
                        reportLog.append("[是否有sd卡]hasSdcard=" + has_sdcard + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 28, has_sdcard);
                    }
                    if (requestMap.containsKey("pay_status")) {
                        int top_status = Integer.parseInt(requestMap.get("pay_status"));
                        reportLog.append("[付费类型]pay=" + top_status + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 30, top_status);
                    }
                    // Skip of opening and ending goes under 230, and the preload flag under 231.
                    if (requestMap.containsKey("skip")) {
                        int skiptime = Integer.parseInt(requestMap.get("skip"));
                        reportLog.append("[跳过片头片尾]skipStartEnd=" + skiptime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 230, skiptime);
                    }
                    if (requestMap.containsKey("pre_load")) {
                        int preload_flag = Integer.parseInt(requestMap.get("pre_load"));
                        reportLog.append("[是否预下载]usingPreload=" + preload_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 231, preload_flag);
                    }
                    // down is the average speed at report time, under key 508 here, while live
                    // reports send the same map key under 305.
                    if (requestMap.containsKey("down")) {
                        int cmd_speed = Integer.parseInt(requestMap.get("down"));
                        reportLog.append("[上报时平均速度]averSpeed=" + cmd_speed + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 508, cmd_speed);
                    }
                    if (requestMap.containsKey("net_ok")) {
                        int front_cmdading = Integer.parseInt(requestMap.get("net_ok"));
                        reportLog.append("[是否有网络]hasNetwork=" + front_cmdading + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 23, front_cmdading);
                    }
                    // playno goes under 18.
                    if (requestMap.containsKey("playno")) {
                        int v_num = Integer.parseInt(requestMap.get("playno"));
                        reportLog.append("vidNum=" + v_num + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 18, v_num);
                    }
                    // Signal strength under 212 and net_type under 211 come from the map and are
                    // independent of the common getNetworkType value.
                    if (requestMap.containsKey("net_strength")) {
                        int wifiSignelLevel = Integer.parseInt(requestMap.get("net_strength"));
                        reportLog.append("WifiSignalStrength=" + wifiSignelLevel + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 212, wifiSignelLevel);
                    }
                    if (requestMap.containsKey("net_type")) {
                        int networkType = Integer.parseInt(requestMap.get("net_type"));
                        reportLog.append("networkType=" + networkType + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 211, networkType);
                    }
                    // The album id (map key spelled ablum) is sent as text under 31.
                    if (requestMap.containsKey("ablum")) {
                        String ablum_id = requestMap.get("ablum");
                        reportLog.append("[当前播放专辑id]coverId=" + ablum_id + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 31, ablum_id);
                    }
                    // player_type, system or own player per its label, goes under 531.
                    if (requestMap.containsKey("player_type")) {
                        int playtype = Integer.parseInt(requestMap.get("player_type"));
                        reportLog.append("[播放器类型:系统播放器/自研播放器]playType=" + playtype + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 531, playtype);
                    }
                    // The getvinfo error code goes under 1304 in cmds 8, 9 and 13.
                    if (requestMap.containsKey("getvinfo_errcode")) {
                        int excmd = Integer.parseInt(requestMap.get("getvinfo_errcode"));
                        reportLog.append("[geturl状态]=" + excmd + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1304, excmd);
                    }
                    // The ad fields from play_status through ad_play_time use keys 10001 to 10004,
                    // shared with cmds 9 and 13; cmd 32 sends only the last two.
                    if (requestMap.containsKey("play_status")) {
                        int cmd_Playing = Integer.parseInt(requestMap.get("play_status"));
                        reportLog.append("[播放状态]=" + cmd_Playing + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10001, cmd_Playing);
                    }

                    if (requestMap.containsKey("adcall")) {
                        int cmd_adCalling = Integer.parseInt(requestMap.get("adcall"));
                        reportLog.append("[是否发起广告请求]=" + cmd_adCalling + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10002, cmd_adCalling);
                    }

                    // ad_play_step, whether the ad finished, goes under 1303 and appears only in
                    // this case.
                    if (requestMap.containsKey("ad_play_step")) {
                        int adPlayStep = Integer.parseInt(requestMap.get("ad_play_step"));
                        reportLog.append("[广告是否播放完成]=" + adPlayStep + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1303, adPlayStep);
                    }

                    if (requestMap.containsKey("ad_time")) {
                        int cmd_Ad_time = Integer.parseInt(requestMap.get("ad_time"));
                        reportLog.append("[广告总时长]=" + cmd_Ad_time + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10003, cmd_Ad_time);
                    }

                    if (requestMap.containsKey("ad_play_time")) {
                        int cmd_Ad_playTime = Integer.parseInt(requestMap.get("ad_play_time"));
                        reportLog.append("[广告实际播放时长]=" + cmd_Ad_playTime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10004, cmd_Ad_playTime);
                    }

                    // Skip-click and ad-detail-click flags use 5101 and 5102, shared with cmds 9
                    // and 13.
                    if (requestMap.containsKey("skip_ad_flag")) {
                        int skip_ad_flag = Integer.parseInt(requestMap.get("skip_ad_flag"));
                        reportLog.append("[是否点击跳过]=" + skip_ad_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5101, skip_ad_flag);
                    }

                    if (requestMap.containsKey("click_ad_detail_flag")) {
                        int click_ad_detail_flag = Integer.parseInt(requestMap
                                .get("click_ad_detail_flag"));
                        reportLog.append("[是否点击广告详情]=" + click_ad_detail_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5102, click_ad_detail_flag);
                    }

                    // Player inner error, download component error, download component version and
                    // P2P use go under keys 5103 to 5106 here and in live reports.
                    if (requestMap.containsKey("player_inner_error")) {
                        int player_inner_error = Integer.parseInt(requestMap.get("player_inner_error"));
                        reportLog.append("[播放器内部错误码]=" + player_inner_error + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5103, player_inner_error);
                    }

                    if (requestMap.containsKey("down_last_error")) {
                        int down_last_error = Integer.parseInt(requestMap.get("down_last_error"));
                        reportLog.append("[下载组件错误码]=" + down_last_error + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5104, down_last_error);
                    }

                    if (requestMap.containsKey("proxy_ver")) {
                        String proxy_ver = requestMap.get("proxy_ver");
                        reportLog.append("[下载组件版本号]=" + proxy_ver + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 5105, proxy_ver);
                    }

                    if (requestMap.containsKey("use_p2p")) {
                        int use_p2p = Integer.parseInt(requestMap.get("use_p2p"));
                        reportLog.append("[是否使用P2P]=" + use_p2p + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5106, use_p2p);
                    }

                    // CPU name is text under 5109.
                    if (requestMap.containsKey("cpu")) {
                        String cpu = requestMap.get("cpu");
                        reportLog.append("[CPU名称]=" + cpu + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 5109, cpu);
                    }

                    // Battery level at the start and stop of playback, keys 5116 and 5117, appears
                    // only in on-demand reports.
                    if (requestMap.containsKey("battery_start")) {
                        int battery_start = Integer.parseInt(requestMap.get("battery_start"));
                        reportLog.append("[开始播放时电量]=" + battery_start + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5116, battery_start);
                    }

                    if (requestMap.containsKey("battery_stop")) {
                        int battery_stop = Integer.parseInt(requestMap.get("battery_stop"));
                        reportLog.append("[结束播放时电量]=" + battery_stop + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5117, battery_stop);
                    }

                    // The MMA flag goes under 5118, the hot-play flag under 1307, the source page
                    // under 1313 and the ckey version under 1314.
                    if (requestMap.containsKey("mma")) {
                        int mma = Integer.parseInt(requestMap.get("mma"));
                        reportLog.append("[是否开启MMA]=" + mma + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5118, mma);
                    }

                    if (requestMap.containsKey("hot_play_flag")) {
                        int hot_play_flag = Integer.parseInt(requestMap.get("hot_play_flag"));
                        reportLog.append("[是否热点播放]=" + hot_play_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1307, hot_play_flag);
                    }

                    if (requestMap.containsKey("source_type")) {
                        int source_type = Integer.parseInt(requestMap.get("source_type"));
                        reportLog.append("[上级页面来源]=" + source_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1313, source_type);
                    }

                    if (requestMap.containsKey("ckey_ver")) {
                        int ckey_ver = Integer.parseInt(requestMap.get("ckey_ver"));
                        reportLog.append("[ckey版本号]=" + ckey_ver + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1314, ckey_ver);
                    }
                    // BIZ_TYPE
                    int vod_biz_type = 0;
                    // From here most numeric fields sit in their own try block: a parse failure
                    // logs and falls back to a default instead of throwing. biz_type falls back to
                    // -1 and is still sent under key 80, so -1 in the record means present but
                    // unparseable; for example, "abc" gives -1.
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            vod_biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报",
                                    " throws exception in parsing player channel id");
                            vod_biz_type = -1;
                        }
                        reportLog.append("[点播上报][业务类型]=" + vod_biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, vod_biz_type);
                    }
                    // CONF_ID
                    int vod_conf_id = 0;
                    // confid falls back to 0 on a bad value and is sent under 73. reportModuleCost
                    // and reportException always supply it.
                    if (true == requestMap.containsKey("confid")) {
                        try {
                            vod_conf_id = Integer.parseInt(requestMap.get("confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing player channel id");
                            vod_conf_id = 0;
                        }
                        reportLog.append("[点播上报][getmfomt配置id]=" + vod_conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 73, vod_conf_id);
                    }
                    // PLAYER_CONF_ID
                    int vod_player_conf_id = 0;
                    // player_confid also falls back to 0 and goes under key 75.
                    if (true == requestMap.containsKey("player_confid")) {
                        try {
                            vod_player_conf_id = Integer.parseInt(requestMap.get("player_confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
                            vod_player_conf_id = 0;
                        }
                        reportLog.append("[点播上报][播放器配置id]=" + vod_player_conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 75, vod_player_conf_id);
                    }
                    // PACKAGE
                    String vod_sdk_package = "";
                    // sdk_package, the app package name, is sent as text under 74 with no
                    // emptiness check.
                    if (true == requestMap.containsKey("sdk_package")) {
                        vod_sdk_package = requestMap.get("sdk_package");
                        reportLog.append("[点播上报][app包名]=" + vod_sdk_package + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 74, vod_sdk_package);
                    }
                    //USEOMX
                    int vod_use_omx_first = 0;
                    // use_omx and use_omx_ret, the first-tried and finally successful decode modes
                    // per their labels, go under 5107 and 5108, with 0 on parse failure.
                    if (true == requestMap.containsKey("use_omx")) {
                        try {
                            vod_use_omx_first = Integer.parseInt(requestMap.get("use_omx"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_USEOMX");
                            vod_use_omx_first = 0;
                        }
                        reportLog.append("[点播上报][首次尝试的解码模式]=" + vod_use_omx_first + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5107, vod_use_omx_first);
                    }
                    //USEOMXSUCCESS
                    int vod_use_omx_final = 0;
                    if (true == requestMap.containsKey("use_omx_ret")) {
                        try {
                            vod_use_omx_final = Integer.parseInt(requestMap.get("use_omx_ret"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_USEOMXSUCCESS");
                            vod_use_omx_final = 0;
                        }
                        reportLog.append("[点播上报][最终成功的解码模式]=" + vod_use_omx_final + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5108, vod_use_omx_final);
                    }
                    int vod_block_time_direct_play = 0;
                    // blocktime_1 is labelled as the hardware-decode strategy code and goes under
                    // key 201, the same key live reports leave unused, falling back to 0.
                    if (true == requestMap.containsKey("blocktime_1")) {
                        try {
                            vod_block_time_direct_play = Integer.parseInt(requestMap.get("blocktime_1"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
                            vod_block_time_direct_play = 0;
                        }
                        reportLog.append("[点播上报][硬件加速解码模式策略码]=" + vod_block_time_direct_play + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 201, vod_block_time_direct_play);
                    }
                    //KEY_PLAYER_HA_ERROR_CODE
                    int vod_player_ha_error = 0;
                    // The hardware-acceleration player error code goes under 5119, with 0 on parse
                    // failure.
                    if (true == requestMap.containsKey("HaPlayerErrorCode")) {
                        try {
                            vod_player_ha_error = Integer.parseInt(requestMap.get("HaPlayerErrorCode"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_HA_ERROR_CODE");
                            vod_player_ha_error = 0;
                        }
                        reportLog.append("[点播上报][播放器硬件加速错误码]=" + vod_player_ha_error + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5119, vod_player_ha_error);
                    }
                    //KEY_AVERAGE_CPU_FREQ
                    long vod_average_cpu_usage = 0;
                    // averageCpuUsage is parsed as a long and sent through reportLongKV, the only
                    // long-valued map field. For example, "12" sends 12 and "x" sends 0.
                    if (true == requestMap.containsKey("averageCpuUsage")) {
                        try {
                            vod_average_cpu_usage = Long.parseLong(requestMap.get("averageCpuUsage"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_AVERAGE_CPU_FREQ");
                            vod_average_cpu_usage = 0;
                        }
                        reportLog.append("[点播上报][cpu的平均使用率]=" + vod_average_cpu_usage + "\r\n");
                        statistic.getJniReport().reportLongKV((short) 5120, vod_average_cpu_usage);
                    }
                    //KEY_EXTRA_INFO
                    if (true == requestMap.containsKey("extraInfo")) {
                        // extraInfo is sent as text under 76 in every case that has it.
                        String vod_extra_info = requestMap.get("extraInfo");
                        reportLog.append("[点播上报][播放器额外信息]=" + vod_extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, vod_extra_info);
                    }
                    //KEY_PLAYER_LEVEL
                    int phone_player_level = 0;
                    // Phone capability level and Dolby level go under 81 and 82, and the VIP flag
                    // under 5121, each 0 on parse failure.
                    if (true == requestMap.containsKey("phone_player_level")) {
                        try {
                            phone_player_level = Integer.parseInt(requestMap.get("phone_player_level"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_LEVEL");
                            phone_player_level = 0;
                        }
                        reportLog.append("[点播上报][手机能力level]=" + phone_player_level + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 81, phone_player_level);
                    }
                    //KEY_PHONE_DOLBY_LEVEL
                    int phone_dolby_level = 0;
                    if (true == requestMap.containsKey("phone_dolby_level")) {
                        try {
                            phone_dolby_level = Integer.parseInt(requestMap.get("phone_dolby_level"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_PHONE_DOLBY_LEVEL");
                            phone_dolby_level = 0;
                        }
                        reportLog.append("[点播上报][ Dobly音效能力级别]=" + phone_dolby_level + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 82, phone_dolby_level);
                    }
                    //KEY_IS_VIP
                    int user_is_vip = 0;
                    if (true == requestMap.containsKey("is_vip")) {
                        try {
                            user_is_vip = Integer.parseInt(requestMap.get("is_vip"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "点播上报"," throws exception in parsing KEY_IS_VIP");
                            user_is_vip = 0;
                        }
                        reportLog.append("[点播上报][是否是会员]=" + user_is_vip + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5121, user_is_vip);
                    }
                    //KEY_PLAY_SERIAL_NUMBER
                    if (requestMap.containsKey("play_serial_number")) {
                        // play_serial_number is a string under 1318 in every playback, snapshot
                        // and ad case.
                        String play_serial_number = requestMap.get("play_serial_number");
                        reportLog.append("[点播上报]play_serial_number=" + play_serial_number + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1318, play_serial_number);
                    }
                    // The mobile network type is read from the device, not the map, and is always
                    // added, so it is present even when the map held nothing else.
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("[点播上报]移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    break;
                }
                case 9: {
                    // Live quality report. Some numeric fields are guarded and default to -1,
                    // while the rest still throw on bad input as in case 8.
                    LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "直播播放质量上报");
                    reportLog.append("直播上报\r\n");
                    if (requestMap.containsKey("play")) {
                        // Starts at -1, so a parse failure is reported exactly like an exit before
                        // playback. For example, "12s" sends -1 under 209.
                        int playintDuration = -1;
                        try {
                            playintDuration = Integer.parseInt(requestMap.get("play"));
                        } catch (Exception e) {
                            reportLog.append("[播放时长]解析播放时长出现异常\r\n");
                            LogUtil2.printLog("Statistic.java", 1820, 40, "Statistic", "解析播放时长出现异常");
                        }

                        if (playintDuration == -1) {
                            LogUtil2.printLog("Statistic.java", 1824, 40, "Statistic", "playintDuration=" + playintDuration);
                            reportLog.append("[播放时长]没有播放成功就退出\r\n");
                            LogUtil2.printLog("Statistic.java", 1826, 40, "Statistic", "播放时长=-1,没有成功播放就退出播放器");
                        } else {
                            LogUtil2.printLog("Statistic.java", 1830, 40, "Statistic", "播放时长=" + playintDuration);
                            reportLog.append("[播放时长]playDuration=" + playintDuration + "\r\n");
                        }
                        statistic.getJniReport().reportIntKV((short) 209, playintDuration);
                    }
                    // Only the first of case 8's seven timing pairs is sent for live.
                    long m_cmdDownloadStartTime = statistic.getJniReport().getStartTime();
                    if (m_cmdDownloadStartTime > 0) {
                        reportLog.append("[点击播放按钮时间]=" + m_cmdDownloadStartTime + "\r\n");
                        long startTimePart[] = statistic.getJniReport().getStageTimes();
                        JniReport.reportTimeVal((short) 14, startTimePart[0], startTimePart[1]);
                    }
                    // max, the peak download speed, goes under 307; down, the average, under 305.
                    if (requestMap.containsKey("max")) {
                        int speed = Integer.parseInt(requestMap.get("max"));
                        reportLog.append("[最大下载速度]maxSpeed=" + speed + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 307, speed);
                    }

                    if (requestMap.containsKey("down")) {
                        int averspeed = Integer.parseInt(requestMap.get("down"));
                        reportLog.append("[平均下载速度]averSpeed=" + averspeed + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 305, averspeed);
                    }
                    if (requestMap.containsKey("ptick")) {
                        int firstnum = Integer.parseInt(requestMap.get("ptick"));
                        reportLog.append("[首次缓冲耗时]firstLoadingDuration=" + firstnum + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 15, firstnum);
                    }
                    // get_vinfo_t here is labelled as server connection time and uses key 308
                    // rather than 223.
                    if (requestMap.containsKey("get_vinfo_t")) {
                        int linkTime = Integer.parseInt(requestMap.get("get_vinfo_t"));
                        reportLog.append("[连接服务器时间]fetchUrlDuration=" + linkTime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 308, linkTime);
                    }
                    // prog, the programme id, goes as text under 303, and the ad flag under 306.
                    if (requestMap.containsKey("prog")) {
                        String prog_id = requestMap.get("prog");
                        reportLog.append("[节目ID]programId=" + prog_id + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 303, prog_id);
                    }
                    if (requestMap.containsKey("ad")) {
                        int is_advertisement = Integer.parseInt(requestMap.get("ad"));
                        reportLog.append("[是否播放广告]isPlayAd=" + is_advertisement + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 306, is_advertisement);
                    }
                    // The reconnect count goes under 309, and blocking, whether the stream stayed
                    // buffering, under 310.
                    if (requestMap.containsKey("recnn")) {
                        int reconnectnum = Integer.parseInt(requestMap.get("recnn"));
                        reportLog.append("[重连次数]liveReconnectTimes=" + reconnectnum + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 309, reconnectnum);
                    }
                    if (requestMap.containsKey("blocking")) {
                        int isplayermovie = Integer.parseInt(requestMap.get("blocking"));
                        reportLog.append("[是否一直缓冲]liveBlocking=" + isplayermovie + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 310, isplayermovie);
                    }
                    if (requestMap.containsKey("err_code")) {
                        int palyerErrcode = Integer.parseInt(requestMap.get("err_code"));
                        reportLog.append("[播放错误码]palyerErrCode=" + palyerErrcode + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 304, palyerErrcode);
                    }
                    if (requestMap.containsKey("cdnid")) {
                        int cdn_id = Integer.parseInt(requestMap.get("cdnid"));
                        reportLog.append("[cdn标识符]cdnId=" + cdn_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 16, cdn_id);
                    }
                    if (requestMap.containsKey("getvinfo_errcode")) {
                        int excmd = Integer.parseInt(requestMap.get("getvinfo_errcode"));
                        reportLog.append("[geturl状态]=" + excmd + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1304, excmd);
                    }
                    if (requestMap.containsKey("play_status")) {
                        int exCmdPlaying = Integer.parseInt(requestMap.get("play_status"));
                        reportLog.append("[播放状态]=" + exCmdPlaying + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10001, exCmdPlaying);
                    }
                    if (requestMap.containsKey("adcall")) {
                        int exCmdAdCalling = Integer.parseInt(requestMap.get("adcall"));
                        reportLog.append("[是否发起广告请求]=" + exCmdAdCalling + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10002, exCmdAdCalling);
                    }
                    if (requestMap.containsKey("ad_time")) {
                        int exCmdAdtime = Integer.parseInt(requestMap.get("ad_time"));
                        reportLog.append("[广告总时长]=" + exCmdAdtime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10003, exCmdAdtime);
                    }

                    if (requestMap.containsKey("ad_play_time")) {
                        int cmd_Ad_playTime = Integer.parseInt(requestMap.get("ad_play_time"));
                        reportLog.append("[广告实际播放时长]=" + cmd_Ad_playTime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10004, cmd_Ad_playTime);
                    }

                    if (requestMap.containsKey("skip_ad_flag")) {
                        int skip_ad_flag = Integer.parseInt(requestMap.get("skip_ad_flag"));
                        reportLog.append("[是否点击跳过]=" + skip_ad_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5101, skip_ad_flag);
                    }

                    if (requestMap.containsKey("click_ad_detail_flag")) {
                        int click_ad_detail_flag = Integer.parseInt(requestMap
                                .get("click_ad_detail_flag"));
                        reportLog.append("[是否点击广告详情]=" + click_ad_detail_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5102, click_ad_detail_flag);
                    }

                    if (requestMap.containsKey("player_inner_error")) {
                        int player_inner_error = Integer.parseInt(requestMap.get("player_inner_error"));
                        reportLog.append("[播放器内部错误码]=" + player_inner_error + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5103, player_inner_error);
                    }

                    if (requestMap.containsKey("down_last_error")) {
                        int down_last_error = Integer.parseInt(requestMap.get("down_last_error"));
                        reportLog.append("[下载组件错误码]=" + down_last_error + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5104, down_last_error);
                    }

                    if (requestMap.containsKey("proxy_ver")) {
                        String proxy_ver = requestMap.get("proxy_ver");
                        reportLog.append("[下载组件版本号]=" + proxy_ver + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 5105, proxy_ver);
                    }

                    if (requestMap.containsKey("use_p2p")) {
                        int use_p2p = Integer.parseInt(requestMap.get("use_p2p"));
                        reportLog.append("[是否使用P2P]=" + use_p2p + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5106, use_p2p);
                    }

                    if (requestMap.containsKey("cpu")) {
                        String cpu = requestMap.get("cpu");
                        reportLog.append("[CPU名称]=" + cpu + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 5109, cpu);
                    }

                    if (requestMap.containsKey("mma")) {
                        int mma = Integer.parseInt(requestMap.get("mma"));
                        reportLog.append("[是否开启MMA]=" + mma + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5118, mma);
                    }

                    // Buffer count, buffer time and signal strength each start at -1 and keep it
                    // when parsing fails; the value is sent anyway under 200, 202 or 212, and the
                    // log gets an error line instead of the value.
                    if (requestMap.containsKey("block_count")) {
                        int alldnum = -1;
                        try {
                            alldnum = Integer.parseInt(requestMap.get("block_count"));
                            reportLog.append("[总的缓冲次数，不包含首次缓冲]totalBufferNumForLive=" + alldnum + "\r\n");
                        } catch (Exception e) {
                            reportLog.append("[总的缓冲次数]解析时出现异常\r\n");
                            LogUtil2.printLog("Statistic.java", 1986, 40, "Statistic", "[总的缓冲次数]解析时出现异常"
                                    + e.toString());
                        }

                        statistic.getJniReport().reportIntKV((short) 200, alldnum);
                    }
                    if (requestMap.containsKey("block_time")) {
                        int alltnum = -1;
                        try {
                            alltnum = Integer.parseInt(requestMap.get("block_time"));
                            reportLog.append("[总的缓冲缓冲时长]totalBufferDurationForLive=" + alltnum + "\r\n");
                        } catch (Exception e) {
                            reportLog.append("[总的缓冲缓冲时长]解析时出现异常\r\n");
                            LogUtil2.printLog("Statistic.java", 1999, 40, "Statistic", "[总的缓冲缓冲时长]解析时出现异常"
                                    + e.toString());
                        }

                        statistic.getJniReport().reportIntKV((short) 202, alltnum);
                    }
                    if (requestMap.containsKey("net_strength")) {
                        int wifiSignelLevel = -1;
                        try {
                            wifiSignelLevel = Integer.parseInt(requestMap.get("net_strength"));
                            reportLog.append("WifiSignalStrength=" + wifiSignelLevel + "\r\n");
                        } catch (Exception e) {
                            reportLog.append("[网络信号强度]解析时出现异常\r\n");
                            LogUtil2.printLog("Statistic.java", 2012, 40, "Statistic", "[网络信号强度]解析时出现异常"
                                    + e.toString());
                        }
                        statistic.getJniReport().reportIntKV((short) 212, wifiSignelLevel);
                    }
                    if (requestMap.containsKey("net_type")) {
                        int networkType = Integer.parseInt(requestMap.get("net_type"));
                        reportLog.append("networkType=" + networkType + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 211, networkType);
                    }
                    if (requestMap.containsKey("play_url")) {
                        String playUrl = requestMap.get("play_url");
                        reportLog.append("[直播上报]播放地址=" + playUrl + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 215, playUrl);
                    }
                    // svr_ip is sent as text under 143, the key that cmds 6 and 7 use for the
                    // request's resolved IP.
                    if (requestMap.containsKey("svr_ip")) {
                        String requestIp = requestMap.get("svr_ip");
                        reportLog.append("[直播上报]服务器Ip=" + requestIp + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 143, requestIp);
                    }

                    // report_type starts at -1 and is sent under 1301 only when it parsed to
                    // something else, so both a bad value and a literal "-1" leave the key out.
                    if (requestMap.containsKey("report_type")) {
                        int reportType = -1;
                        try {
                            reportType = Integer.parseInt(requestMap.get("report_type"));
                        } catch (Exception e) {
                            reportLog.append("[直播上报]上报类型 解析出现异常\r\n");
                            LogUtil2.printLog("Statistic.java", 1820, 40, "Statistic", "解析上报类型时出现异常");
                        }
                        if (-1 != reportType) {
                            LogUtil2.printLog("Statistic.java", 1830, 40, "Statistic", "[直播上报]上报类型=" + reportType);
                            reportLog.append("[直播上报]上报类型=" + reportType + "\r\n");
                            statistic.getJniReport().reportIntKV((short) 1301, reportType);
                        }
                    }
                    // BIZ_TYPE
                    int biz_type = 0;
                    // biz_type follows the on-demand pattern, -1 on parse failure but still sent
                    // under 80. confid and player_confid below fall back to 0.
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "直播上报", " throws exception in parsing KEY_BIZ_TYPE");
                            biz_type = -1;
                        }
                        reportLog.append("[直播上报][业务类型]=" + biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, biz_type);
                    }
                    //CONFID
                    int confid = 0;
                    if (true == requestMap.containsKey("confid")) {
                        try {
                            confid = Integer.parseInt(requestMap.get("confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10,"直播上报", " throws exception in parsing KEY_CONF_ID");
                            confid = 0;
                        }
                        reportLog.append("[直播上报][getmfomt配置id]=" + confid + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 73, confid);
                    }
                    // PLAYER_CONF_ID
                    int liveplayer_conf_id = 0;
                    if (true == requestMap.containsKey("player_confid")) {
                        try {
                            liveplayer_conf_id = Integer.parseInt(requestMap.get("player_confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "直播上报", " throws exception in parsing KEY_PLAYER_CONF_ID");
                            liveplayer_conf_id = 0;
                        }
                        reportLog.append("[直播上报][播放器配置id]=" + liveplayer_conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 75, liveplayer_conf_id);
                    }
                    // PACKAGE
                    String live_sdk_package = "";
                    if (true == requestMap.containsKey("sdk_package")) {
                        live_sdk_package = requestMap.get("sdk_package");
                        reportLog.append("[直播上报][app包名]=" + live_sdk_package + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 74, live_sdk_package);
                    }
                    //KEY_EXTRA_INFO
                    if (true == requestMap.containsKey("extraInfo")) {
                        String live_extra_info = requestMap.get("extraInfo");
                        reportLog.append("[直播上报][播放器额外信息]=" + live_extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, live_extra_info);
                    }
                    //KEY_PLAYER_LEVEL
                    int live_phone_player_level = 0;
                    if (true == requestMap.containsKey("phone_player_level")) {
                        try {
                            live_phone_player_level = Integer.parseInt(requestMap.get("phone_player_level"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "直播上报", " throws exception in parsing KEY_PLAYER_LEVEL");
                            live_phone_player_level = 0;
                        }
                        reportLog.append("[直播上报][手机能力level]=" + live_phone_player_level + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 81, live_phone_player_level);
                    }
                    //KEY_PHONE_DOLBY_LEVEL
                    int live_phone_dolby_level = 0;
                    if (true == requestMap.containsKey("phone_dolby_level")) {
                        try {
                            live_phone_dolby_level = Integer.parseInt(requestMap.get("phone_dolby_level"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "直播上报", " throws exception in parsing KEY_PHONE_DOLBY_LEVEL");
                            live_phone_dolby_level = 0;
                        }
                        reportLog.append("[直播上报][ Dobly音效能力级别]=" + live_phone_dolby_level + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 82, live_phone_dolby_level);
                    }
                    //KEY_PLAY_SERIAL_NUMBER
                    if (requestMap.containsKey("play_serial_number")) {
                        String play_serial_number = requestMap.get("play_serial_number");
                        reportLog.append("[直播上报]play_serial_number=" + play_serial_number + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1318, play_serial_number);
                    }
                    // As in every handled case, the device's mobile network type closes the live
                    // branch.
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("[直播上报]移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    break;
                }
                // Module timing report, as built by reportModuleCost. moduleId and
                // connectionDuration are read without a containsKey check, so a map lacking either
                // throws; reportModuleCost always supplies both. They go under keys 140 and 144.
                case 6: // 模块耗时
                {
                    Properties p3 = new Properties();
                    reportLog.append("模块耗时\r\n");
                    int moduleId = Integer.parseInt(requestMap.get("moduleId"));
                    reportLog.append("moduleId=" + moduleId + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 140, moduleId);
                    p3.put("module_id", moduleId);
                    int connectionDuration = Integer.parseInt(requestMap.get("connectionDuration"));
                    reportLog.append("ConnectionDuration=" + connectionDuration + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 144, connectionDuration);
                    p3.put("conn_time", connectionDuration);

                    // readDataDuration goes under 141, and reportModuleCost always adds it.
                    if (requestMap.containsKey("readDataDuration")) {
                        int readDataDuration = Integer.parseInt(requestMap.get("readDataDuration"));
                        reportLog.append("ReadDataDuration=" + readDataDuration + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 141, readDataDuration);
                        
                        p3.put("req_duration", readDataDuration);
                    }

                    // requestUrl is sent under 142 as given, even when null. A DNS lookup for its
                    // IP runs only when it is non-empty, and it runs on whatever thread is running
                    // sendReport.
                    if (requestMap.containsKey("requestUrl")) {

                        String requestUrl = requestMap.get("requestUrl");
                        reportLog.append("RequestUrl=" + requestUrl + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 142, requestUrl);
                        p3.put("req_url", TextUtils.isEmpty(requestUrl) ? "" : requestUrl);

                        if (!TextUtils.isEmpty(requestUrl)) {
                            // The resolved IP goes under 143 even when empty, unlike the exception
                            // case, which drops an empty IP.
                            String requestIp = DnsUtils.getIpByUrl(requestUrl);
                            reportLog.append("RequestIp=" + requestIp + "\r\n");
                            statistic.getJniReport().reportStringKV((short) 143, requestIp);
                            p3.put("svr_ip", TextUtils.isEmpty(requestIp) ? "" : requestIp);
                        }
                    }

                    // startOrExit goes under key 8: 1 is logged as a fresh launch and any other
                    // value as a return from background.
                    if (requestMap.containsKey("startOrExit")) { // 全新启动或者后台切换到前台上报
                        int startorlive = Integer.parseInt(requestMap.get("startOrExit"));
                        statistic.getJniReport().reportIntKV((short) 8, startorlive);
                        if (1 == startorlive) {
                            reportLog.append("全新启动\r\n");
                            
                        } else {
                            reportLog.append("后台切换到前台\r\n");
                        }
                        p3.put("action_type", startorlive);
                    }

                    // externApp is sent as text under 451.
                    if (requestMap.containsKey("externApp")) {
                        String externApp = requestMap.get("externApp");
                        reportLog.append("external APP=" + externApp + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 451, externApp);
                        p3.put("call_type", TextUtils.isEmpty(externApp) ? "" : externApp);
                    }

                    // retryTimes goes through CommonUtils.toInt with 0 as its second argument
                    // rather than Integer.parseInt. It is sent under 698 on every report of this
                    // case.
                    int retryTimes = CommonUtils.toInt(requestMap.get("retryTimes"), 0);
                    reportLog.append("RetryTimes=" + retryTimes + "\r\n");
                    
                    statistic.getJniReport().reportIntKV((short) 698, retryTimes);
                    p3.put("video_type", retryTimes);
                    
                    // totalDuration goes under 146 when present; reportModuleCost never sets it.
                    if (requestMap.containsKey("totalDuration")) {
                        int totalDuration = Integer.parseInt(requestMap.get("totalDuration"));
                        reportLog.append("totalDuration=" + totalDuration + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 146, totalDuration);
                        p3.put("active_time", totalDuration);
                    }

                    // BIZ_TYPE
                    int biz_type = 0;
                    // Same fallbacks as the playback cases: biz_type -1, and confid and
                    // player_confid 0.
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "请求耗时上报", " throws exception in parsing player channel id");
                            biz_type = -1;
                        }
                        reportLog.append("[请求耗时上报][业务类型]=" + biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, biz_type);
                        p3.put("biz_type", biz_type);
                    }

                    // CONF_ID
                    int conf_id = 0;
                    if (true == requestMap.containsKey("confid")) {
                        try {
                            conf_id = Integer.parseInt(requestMap.get("confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "请求耗时上报", " throws exception in parsing player channel id");
                            conf_id = 0;
                        }
                        reportLog.append("[请求耗时上报][getmfomt配置id]=" + conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 73, conf_id);
                    }

                    // PLAYER_CONF_ID
                    int player_conf_id = 0;
                    if (true == requestMap.containsKey("player_confid")) {
                        try {
                            player_conf_id = Integer.parseInt(requestMap.get("player_confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "请求耗时上报", " throws exception in parsing KEY_PLAYER_CONF_ID");
                            player_conf_id = 0;
                        }
                        reportLog.append("[请求耗时上报][播放器配置id]=" + player_conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 75, player_conf_id);
                    }
                    if (true == requestMap.containsKey("extraInfo")) {
                        String extra_info = requestMap.get("extraInfo");
                        reportLog.append("[请求耗时上报][播放器额外信息]=" + extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, extra_info);
                    }
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    p3.put("mobile_network_type", mobileType);
                    break;
                }
                // Module exception report, as built by reportException. ExceptionModuleId and
                // ExcptionErrorno, spelled as here, are required like the timing case's leading
                // fields and go under 300 and 299.
                case 7: // 模块异常
                {
                    Properties p3 = new Properties();
                    reportLog.append("模块异常\r\n");
                    int exceptionMoudleId = Integer.parseInt(requestMap.get("ExceptionModuleId"));
                    reportLog.append("ExceptionMoudleId=" + exceptionMoudleId + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 300, exceptionMoudleId);
                    p3.put("module_id", exceptionMoudleId);
                    int exceptionErrorno = Integer.parseInt(requestMap.get("ExcptionErrorno"));
                    reportLog.append("ExceptionErrorNo=" + exceptionErrorno + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 299, exceptionErrorno);
                    p3.put("err_code", exceptionErrorno);
                    
                    // The URL is sent under 301 only when non-empty, and its DNS-resolved IP under
                    // 143 only when that is non-empty too.
                    if (requestMap.containsKey("ExceptionRequestUrl")) {
                        String exceptionRequestUrl = requestMap.get("ExceptionRequestUrl");
                        if (!TextUtils.isEmpty(exceptionRequestUrl)) {
                            reportLog.append("ExceptionRequestUrl=" + exceptionRequestUrl + "\r\n");
                            statistic.getJniReport().reportStringKV((short) 301, exceptionRequestUrl);
                            p3.put("req_url", TextUtils.isEmpty(exceptionRequestUrl) ? "" : exceptionRequestUrl);
                            
                            String requestIp = DnsUtils.getIpByUrl(exceptionRequestUrl);
                            if (!TextUtils.isEmpty(requestIp)) {
                                reportLog.append("RequestIp=" + requestIp + "\r\n");
                                statistic.getJniReport().reportStringKV((short) 143, requestIp);
                                p3.put("svr_ip", TextUtils.isEmpty(requestIp) ? "" : requestIp);
                            }
                        }
                    }

                    // The description goes under 302 and the is-last flag as text under 4101, each
                    // only when non-empty. reportException stores isLast as decimal text such as
                    // "1".
                    if (requestMap.containsKey("ExceptionDescription")) {
                        String exceptionDescription = requestMap.get("ExceptionDescription");
                        if (!TextUtils.isEmpty(exceptionDescription)) {
                            reportLog.append("ExceptionDesc=" + exceptionDescription + "\r\n");
                            statistic.getJniReport().reportStringKV((short) 302, exceptionDescription);
                            p3.put("exception_desc", TextUtils.isEmpty(exceptionDescription) ? "" : exceptionDescription);
                        }
                    }

                    if (requestMap.containsKey("ExceptionIsLast")) {
                        String exceptionIslast = requestMap.get("ExceptionIsLast");
                        if (!TextUtils.isEmpty(exceptionIslast)) {
                            reportLog.append("ExceptionIsLast=" + exceptionIslast + "\r\n");
                            statistic.getJniReport().reportStringKV((short) 4101, exceptionIslast);
                        }
                    }

                    // BIZ_TYPE
                    int biz_type = 0;
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "请求异常上报", " throws exception in parsing player channel id");
                            biz_type = -1;
                        }
                        reportLog.append("[请求异常上报][业务类型]=" + biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, biz_type);
                        p3.put("biz_type", biz_type);
                    }

                    // CONF_ID
                    int conf_id = 0;
                    if (true == requestMap.containsKey("confid")) {
                        try {
                            conf_id = Integer.parseInt(requestMap.get("confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "请求异常上报", " throws exception in parsing player channel id");
                            conf_id = 0;
                        }
                        reportLog.append("[请求异常上报][getmfomt配置id]=" + conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 73, conf_id);
                    }

                    // PLAYER_CONF_ID
                    int player_conf_id = 0;
                    if (true == requestMap.containsKey("player_confid")) {
                        try {
                            player_conf_id = Integer.parseInt(requestMap.get("player_confid"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "请求异常上报",
                                    " throws exception in parsing KEY_PLAYER_CONF_ID");
                            player_conf_id = 0;
                        }
                        reportLog.append("[请求异常上报][播放器配置id]=" + player_conf_id + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 75, player_conf_id);
                    }
                    if (true == requestMap.containsKey("extraInfo")) {
                        String extra_info = requestMap.get("extraInfo");
                        reportLog.append("[请求异常上报][播放器额外信息]=" + extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, extra_info);
                    }
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    p3.put("mobile_network_type", mobileType);
                    break;
                }
                // Play count report. Numeric fields are read without guards except biz_type. A
                // failed send of this cmd is both retried inside sendReport and cached by
                // dispatchReport.
                case 13: {
                    LogUtil2.printLog("", 0, 40, "播放量上报(P2P)", "开始P2P上报");

                    if (requestMap.containsKey("net_type")) {
                        int netType = Integer.parseInt(requestMap.get("net_type"));
                        reportLog.append("[播放量上报]网络类型=" + netType + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 211, netType);
                    }

                    if (requestMap.containsKey("net_ok")) {
                        int top_status = Integer.parseInt(requestMap.get("net_ok"));
                        reportLog.append("[播放量上报]是否有网络=" + top_status + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 23, top_status);
                    }

                    if (requestMap.containsKey("play_url")) {
                        String playUrl = requestMap.get("play_url");
                        reportLog.append("[播放量上报]播放地址=" + playUrl + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 215, playUrl);
                    }

                    if (requestMap.containsKey("vod_type")) {
                        int prog_type = Integer.parseInt(requestMap.get("vod_type"));
                        reportLog.append("[播放量上报]节目类型=" + prog_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 17, prog_type);
                    }

                    if (requestMap.containsKey("video_type")) {
                        int video_type = Integer.parseInt(requestMap.get("video_type"));
                        reportLog.append("[播放量上报]视频格式（区分mp4和hls）=" + video_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 530, video_type);
                    }

                    if (requestMap.containsKey("play_source")) {
                        int playMode = Integer.parseInt(requestMap.get("play_source"));
                        reportLog.append("[播放量上报]观看模式:在线/离线=" + playMode + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 21, playMode);
                    }

                    // vodf is forwarded as text here, while the on-demand case parses it and sends
                    // an int under the same key 20.
                    if (requestMap.containsKey("vodf")) {
                        String dtk = requestMap.get("vodf");
                        reportLog.append("[播放量上报]视频格式=" + dtk + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 20, dtk);
                    }
                    if (requestMap.containsKey("ablum")) {
                        String ablum_id = requestMap.get("ablum");
                        reportLog.append("[播放量上报]当前播放专辑id=" + ablum_id + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 31, ablum_id);
                    }
                    
                    if (requestMap.containsKey("vid")) {
                        String vid = requestMap.get("vid");
                        reportLog.append("[播放量上报]视频vid=" + vid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 19, vid);
                    }
                    if (requestMap.containsKey("cdnid")) {
                        int cdnid = Integer.parseInt(requestMap.get("cdnid"));
                        reportLog.append("[播放量上报]cdnId=" + cdnid + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 16, cdnid);
                    }
                    // report_type goes under 1301 with a plain parse here, with no -1 filter as in
                    // the live case.
                    if (requestMap.containsKey("report_type")) {
                        int reporttype = Integer.parseInt(requestMap.get("report_type"));
                        reportLog.append("[播放量上报]上报类型=" + reporttype + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1301, reporttype);
                    }

                    // ad_report_status under 1306 appears only in this case.
                    if (requestMap.containsKey("ad_report_status")) {
                        int ad_report_status = Integer.parseInt(requestMap.get("ad_report_status"));
                        reportLog.append("[播放量上报]广告上报状态=" + ad_report_status + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1306, ad_report_status);
                    }
                    if (requestMap.containsKey("getvinfo_errcode")) {
                        int excmd = Integer.parseInt(requestMap.get("getvinfo_errcode"));
                        reportLog.append("[播放量上报]geturl状态码=" + excmd + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1304, excmd);
                    }
                    if (requestMap.containsKey("play_status")) {
                        int cmd_Playing = Integer.parseInt(requestMap.get("play_status"));
                        reportLog.append("[播放量上报][播放状态]=" + cmd_Playing + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10001, cmd_Playing);
                    }
                    if (requestMap.containsKey("adcall")) {
                        int cmd_adCalling = Integer.parseInt(requestMap.get("adcall"));
                        reportLog.append("[播放量上报][是否发起广告请求]=" + cmd_adCalling + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10002, cmd_adCalling);
                    }
                    if (requestMap.containsKey("ad_time")) {
                        int cmd_Ad_Time = Integer.parseInt(requestMap.get("ad_time"));
                        reportLog.append("[播放量上报][广告总时长]=" + cmd_Ad_Time + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10003, cmd_Ad_Time);
                    }
                    if (requestMap.containsKey("ad_play_time")) {
                        int cmd_Ad_playTime = Integer.parseInt(requestMap.get("ad_play_time"));
                        reportLog.append("[播放量上报][广告实际播放时长]=" + cmd_Ad_playTime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10004, cmd_Ad_playTime);
                    }

                    if (requestMap.containsKey("skip_ad_flag")) {
                        int skip_ad_flag = Integer.parseInt(requestMap.get("skip_ad_flag"));
                        reportLog.append("[播放量上报][是否点击跳过]=" + skip_ad_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5101, skip_ad_flag);
                    }

                    if (requestMap.containsKey("click_ad_detail_flag")) {
                        int click_ad_detail_flag = Integer.parseInt(requestMap
                                .get("click_ad_detail_flag"));
                        reportLog.append("[播放量上报][是否点击广告详情]=" + click_ad_detail_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5102, click_ad_detail_flag);
                    }

                    // serial_number, an int under 1308, is separate from the string
                    // play_serial_number under 1318.
                    if (requestMap.containsKey("serial_number")) {
                        int serial_number = Integer.parseInt(requestMap.get("serial_number"));
                        reportLog.append("[播放量上报][上报序列号]=" + serial_number + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1308, serial_number);
                    }

                    if (requestMap.containsKey("hot_play_flag")) {
                        int hot_play_flag = Integer.parseInt(requestMap.get("hot_play_flag"));
                        reportLog.append("[播放量上报][是否热点播放]=" + hot_play_flag + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1307, hot_play_flag);
                    }

                    // Third-party client, network, device and video ids go as text under 1309 to
                    // 1312.
                    if (requestMap.containsKey("th3_client_id")) {
                        String th3_client_id = requestMap.get("th3_client_id");
                        reportLog.append("[播放量上报][第三方渠道ID]=" + th3_client_id + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1309, th3_client_id);
                    }

                    if (requestMap.containsKey("th3_netid")) {
                        String th3_netid = requestMap.get("th3_netid");
                        reportLog.append("[播放量上报][第三方网络ID]=" + th3_netid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1310, th3_netid);
                    }

                    if (requestMap.containsKey("th3_devid")) {
                        String th3_devid = requestMap.get("th3_devid");
                        reportLog.append("[播放量上报][第三方设备ID]=" + th3_devid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1311, th3_devid);
                    }

                    if (requestMap.containsKey("th3_vid")) {
                        String th3_vid = requestMap.get("th3_vid");
                        reportLog.append("[播放量上报][第三方视频ID]=" + th3_vid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1312, th3_vid);
                    }

                    if (requestMap.containsKey("source_type")) {
                        int source_type = Integer.parseInt(requestMap.get("source_type"));
                        reportLog.append("[播放量上报][上级页面来源]=" + source_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1313, source_type);
                    }

                    // BIZ_TYPE
                    int biz_type = 0;
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "播放量上报",
                                    " throws exception in parsing player channel id");
                            biz_type = -1;
                        }
                        reportLog.append("[播放量上报][业务类型]=" + biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, biz_type);
                    }
                    // PACKAGE
                    if (true == requestMap.containsKey("sdk_package")) {
                        String sdk_package = requestMap.get("sdk_package");
                        reportLog.append("[播放量上报][app包名]=" + sdk_package + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 74, sdk_package);
                    }
                    // ssid, bssid and requestid go as text under 1316, 1317 and 1315.
                    if (true == requestMap.containsKey("ssid")) {
                        String ssid = requestMap.get("ssid");
                        reportLog.append("[播放量上报][ssid]=" + ssid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1316, ssid);
                    }
                    if (true == requestMap.containsKey("bssid")) {
                        String bssid = requestMap.get("bssid");
                        reportLog.append("[播放量上报][bssid]=" + bssid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1317, bssid);
                    }
                    if (true == requestMap.containsKey("requestid")) {
                        String requestid = requestMap.get("requestid");
                        reportLog.append("[播放量上报][requestid]=" + requestid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1315, requestid);
                    }
                    //KEY_EXTRA_INFO
                    if (true == requestMap.containsKey("extraInfo")) {
                        String extra_info = requestMap.get("extraInfo");
                        reportLog.append("[播放量上报][播放器额外信息]=" + extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, extra_info);
                    }
                    //KEY_PLAY_SERIAL_NUMBER
                    if (requestMap.containsKey("play_serial_number")) {
                        String play_serial_number = requestMap.get("play_serial_number");
                        reportLog.append("[播放量上报]play_serial_number=" + play_serial_number + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1318, play_serial_number);
                    }
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("[播放量上报]移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    break;
                }
                // Snapshot quality report, using the low keys 1 to 7. The height key is read as
                // snap_heigth, so only that spelling is picked up.
                case 14: // 截图质量上报
                {
                    LogUtil2.printLog("", 0, 40, "截图质量上报(P2P)", "开始P2P上报");

                    if (requestMap.containsKey("snap_format")) {
                        String pic_width = requestMap.get("snap_format");
                        reportLog.append("[截图质量上报]截图格式=" + pic_width + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1, pic_width);
                    }
                    if (requestMap.containsKey("snap_width")) {
                        int setPos = Integer.parseInt(requestMap.get("snap_width"));
                        reportLog.append("[截图质量上报]截图宽度=" + setPos + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 2, setPos);
                    }
                    if (requestMap.containsKey("snap_heigth")) {
                        int isPlayerMovie = Integer.parseInt(requestMap.get("snap_heigth"));
                        reportLog.append("[截图质量上报]截图高度=" + isPlayerMovie + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 3, isPlayerMovie);
                    }
                    if (requestMap.containsKey("snap_errcode")) {
                        int sowerr = Integer.parseInt(requestMap.get("snap_errcode"));
                        reportLog.append("[截图质量上报]截图错误码=" + sowerr + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 4, sowerr);
                    }
                    
                    if (requestMap.containsKey("snap_duration")) {
                        int seektime = Integer.parseInt(requestMap.get("snap_duration"));
                        reportLog.append("[截图质量上报]截图耗时=" + seektime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 5, seektime);
                    }
                    if (requestMap.containsKey("snap_filesize")) {
                        int downloadSpeed = Integer.parseInt(requestMap.get("snap_filesize"));
                        reportLog.append("[截图质量上报]截图文件大小=" + downloadSpeed + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 6, downloadSpeed);
                    }
                    
                    if (requestMap.containsKey("snap_source")) {
                        int pic_source = Integer.parseInt(requestMap.get("snap_source"));
                        reportLog.append("[截图质量上报]截图来源=" + pic_source + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 7, pic_source);
                    }
                    // BIZ_TYPE
                    int biz_type = 0;
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "截图质量上报",
                                    " throws exception in parsing player channel id");
                            biz_type = -1;
                        }
                        reportLog.append("[[截图质量上报][业务类型]=" + biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, biz_type);
                    }
                    //KEY_EXTRA_INFO
                    if (true == requestMap.containsKey("extraInfo")) {
                        String extra_info = requestMap.get("extraInfo");
                        reportLog.append("[截图质量上报][播放器额外信息]=" + extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, extra_info);
                    }
                    //KEY_PLAY_SERIAL_NUMBER
                    if (requestMap.containsKey("play_serial_number")) {
                        String play_serial_number = requestMap.get("play_serial_number");
                        reportLog.append("[截图质量上报]play_serial_number=" + play_serial_number + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1318, play_serial_number);
                    }
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("[截图质量上报]移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    break;
                }
                // Ad event report: event id 3201, duration 3202, error code 3203,
                // download-component use 3204 and ad type 3205, which the log text describes as 1
                // for a pre-roll and 2 for a post-roll ad.
                case 32: // 广告事件上报
                {
                    LogUtil2.printLog("", 0, 40, "广告事件上报(P2P)", "开始P2P上报");

                    if (requestMap.containsKey("report_type")) {
                        int ad_event_type = Integer.parseInt(requestMap.get("report_type"));
                        reportLog.append("[广告事件上报]事件ID=" + ad_event_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 3201, ad_event_type);
                    }

                    if (requestMap.containsKey("duration")) {
                        int ad_event_time = Integer.parseInt(requestMap.get("duration"));
                        reportLog.append("[广告事件上报]耗时=" + ad_event_time + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 3202, ad_event_time);
                    }
                    if (requestMap.containsKey("play_source")) {
                        int playMode = Integer.parseInt(requestMap.get("play_source"));
                        reportLog.append("[广告事件上报]观看模式:在线/离线=" + playMode + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 21, playMode);
                    }
                    if (requestMap.containsKey("video_type")) {
                        int videoFormat = Integer.parseInt(requestMap.get("video_type"));
                        reportLog.append("[广告事件上报]视频格式:整段1,5分钟5=" + videoFormat + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 530, videoFormat);
                    }
                    
                    if (requestMap.containsKey("errcode")) {
                        int errcode = Integer.parseInt(requestMap.get("errcode"));
                        reportLog.append("[广告事件上报]错误码=" + errcode + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 3203, errcode);
                    }
                    if (requestMap.containsKey("serial_number")) {
                        int serial_number = Integer.parseInt(requestMap.get("serial_number"));
                        reportLog.append("[广告事件上报]序号=" + serial_number + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 1308, serial_number);
                    }
                    if (requestMap.containsKey("play_url")) {
                        String playUrl = requestMap.get("play_url");
                        reportLog.append("[广告事件上报]播放地址=" + playUrl + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 215, playUrl);
                    }
                    if (requestMap.containsKey("ad_time")) {
                        int adtime = Integer.parseInt(requestMap.get("ad_time"));
                        reportLog.append("[广告事件上报]广告总时长=" + adtime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10003, adtime);
                    }
                    if (requestMap.containsKey("ad_play_time")) {
                        int adplaytime = Integer.parseInt(requestMap.get("ad_play_time"));
                        reportLog.append("[广告事件上报]广告实际播放时长=" + adplaytime + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 10004, adplaytime);
                    }
                    if (requestMap.containsKey("vid")) {
                        String vid = requestMap.get("vid");
                        reportLog.append("[广告事件上报]视频vid]=" + vid + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 19, vid);
                    }

                    if (requestMap.containsKey("ad_use_p2p")) {
                        int adUseP2P = Integer.parseInt(requestMap.get("ad_use_p2p"));
                        reportLog.append("[广告事件上报]使用下载组件]=" + adUseP2P + "\r\n");
                        LogUtil2.printLog("", 0, 40, "[广告事件上报(p2p)]", "是否使用下载组件=" + adUseP2P);
                        statistic.getJniReport().reportIntKV((short) 3204, adUseP2P);
                    }
                    if (requestMap.containsKey("ad_type")) {
                        int ad_type = Integer.parseInt(requestMap.get("ad_type"));
                        reportLog.append("[广告事件上报]广告类型]=" + ad_type + "\r\n");
                        LogUtil2.printLog("", 0, 40, "[广告事件上报(p2p)]", "广告类型:1  片头广告  2：片末广告=" + ad_type);
                        statistic.getJniReport().reportIntKV((short) 3205, ad_type);
                    }

                    // BIZ_TYPE
                    int biz_type = 0;
                    if (true == requestMap.containsKey("biz_type")) {
                        try {
                            biz_type = Integer.parseInt(requestMap.get("biz_type"));
                        } catch (Exception e) {
                            LogUtil2.printLog("", 1264, 10, "广告事件上报",
                                    " throws exception in parsing player channel id");
                            biz_type = -1;
                        }
                        reportLog.append("[广告事件上报][业务类型]=" + biz_type + "\r\n");
                        statistic.getJniReport().reportIntKV((short) 80, biz_type);
                    }
                    // PACKAGE
                    if (true == requestMap.containsKey("sdk_package")) {
                        String sdk_package = requestMap.get("sdk_package");
                        reportLog.append("[广告事件上报][app包名]=" + sdk_package + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 74, sdk_package);
                    }
                    //KEY_EXTRA_INFO
                    if (true == requestMap.containsKey("extraInfo")) {
                        String extra_info = requestMap.get("extraInfo");
                        reportLog.append("[广告事件上报][播放器额外信息]=" + extra_info + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 76, extra_info);
                    }
                    //KEY_PLAY_SERIAL_NUMBER
                    if (requestMap.containsKey("play_serial_number")) {
                        String play_serial_number = requestMap.get("play_serial_number");
                        reportLog.append("[广告事件上报]play_serial_number=" + play_serial_number + "\r\n");
                        statistic.getJniReport().reportStringKV((short) 1318, play_serial_number);
                    }
                    int mobileType = DeviceUtils.getMobileNetworkType(TencentVideo.getApplicationContext());
                    reportLog.append("[广告事件上报]移动网络类型" + "=" + mobileType + "\r\n");
                    statistic.getJniReport().reportIntKV((short) 72, mobileType);
                    break;
                }
                // Unknown commands add no fields but still reach the upc pair and the upload, so
                // the server receives the common fields alone.
                default:
                    reportLog.append("无此上报命令，不上报\r\n");
                    break;
            }
            // upc is checked for every cmd. upc_desc is read without a containsKey check, so when
            // it is absent a null string is passed under 2002.
            if (true == requestMap.containsKey("upc")) {
                int upc = Integer.parseInt(requestMap.get("upc"));
                String upcdesc = requestMap.get("upc_desc");
                reportLog.append("免流量标志=" + upc + "\r\n");
                reportLog.append("免流量伪码值=" + upcdesc + "\r\n");
                LogUtil2.printLog("", 0, 40, "[cmd =" + cmd + "]免流量上报",
                        "免流量标志upc =" + upc + ", 免流量伪码值upc_desc = " + upcdesc);
                statistic.getJniReport().reportIntKV((short) 2001, upc);
                statistic.getJniReport().reportStringKV((short) 2002, upcdesc);
            }
            // The log gets the wall-clock time, while reportTime is given only key 29.
            reportLog.append("ReportTimeStamp=" + System.currentTimeMillis() + "\r\n");

            JniReport.reportTime((short) 29);

            // First upload to the primary host. 0 means success and any other errno a failure.
            int errno = statistic.getJniReport().reportToServer(JniReport.statHost);
            if (errno != 0) {
                // Only cmd 4, cmd 13, and cmd 8 when TencentVideo.getIfRetryVodReport is non-zero
                // get further attempts: once more to the primary host, then once to
                // statHostBackup, for at most three sends. Trace: cmd 13 fails, fails again, then
                // the backup returns 0, so ret is true; cmd 9 fails once and ret is false at once.
                int bCacheReport = TencentVideo.getIfRetryVodReport();
                if (4 == cmd || 13 == cmd || (8 == cmd && 0 != bCacheReport)) {
                    errno = statistic.getJniReport().reportToServer(JniReport.statHost);
                    if (errno != 0) {
                        reportLog.append(CommonUtils.getTimeString() + " resultCMD=" + cmd + " try again,report again Error,errno="
                                + errno + "\r\n");
                        LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "p2p last report again Error,errno="
                                + errno + ",使用备份域名重试");
                        // The backup host is tried only after two failures against the primary.
                        errno = statistic.getJniReport().reportToServer(JniReport.statHostBackup);
                        if (errno != 0) {
                            reportLog.append(CommonUtils.getTimeString() + " resultCMD=" + cmd
                                    + " report with backupdomain Error,errno=" + errno + "\r\n");
                            LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "report with backupdomain Error,errno="
                                    + errno + ",缓存起来");
                            // All three attempts failed. ret false lets dispatchReport cache a cmd
                            // 13 report or a cmd 8 report with the retry flag set.
                            ret = false;
                        } else {
                            reportLog.append(CommonUtils.getTimeString() + " resultCMD=" + cmd
                                    + " p2p last report again succesfully=" + errno + "\r\n");

                            LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "p2p report with backupdomain succesfully。");
                            ret = true;
                        }
                    } else {
                        reportLog.append(CommonUtils.getTimeString() + " resultCMD=" + cmd
                                + " p2p last report again succesfully=" + errno + "\r\n");
                        LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "p2p last report again succesfully");
                        ret = true;
                    }
                } else {
                    // Commands outside the retry rule fail after a single attempt.
                    reportLog.append(CommonUtils.getTimeString() + " resultCMD=" + cmd + " p2p last report Error,errno=" + errno
                            + "\r\n");
                    LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "p2p last report Error,errno=" + errno);
                    ret = false;
                }
            } else {
                // A first-attempt success skips all retry logic.
                ret = true;
                reportLog.append(CommonUtils.getTimeString() + " resultCMD=" + cmd + " report succesfully\r\n");
                LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "p2p last report succesfully");
            }
            // clearStats runs once per upload, whatever the outcome, and before the log is
            // printed.
            statistic.getJniReport().clearStats();
            String actionlog = "P2P report";
            // Only the log label differs for cmd 13.
            if (13 == cmd)
                actionlog = "播放量上报(P2P)";
            // The file name and line of the log entry come from a frame of the current thread's
            // stack trace rather than a fixed location.
            LogUtil2.printLog(Thread.currentThread().getStackTrace()[2].getFileName(),
                    Thread.currentThread().getStackTrace()[2].getLineNumber(), 40, actionlog, reportLog.toString());
        } else {
            LogUtil2.printLog("Statistic.java", 906, 40, "Statistic", "failed to load jniSta.so");
            ret = false;
        }
        return ret;
    }

    /**
     * Reports one map and manages the offline cache. Returns false only for a null map; every
     * other path returns true whatever happened, so the result says nothing about delivery.
     */
    public static boolean dispatchReport(HashMap<String, String> requestMap, String urlStatistic) {
        if (null == requestMap) {
            return false;
        }

        boolean ret = true;
        try {
            // Any exception while building, such as a malformed number, counts as a failed send.
            ret = sendReport(requestMap);
        } catch (Exception e) {
            LogUtil2.printLog("Statistic.java", 0, 10, "Statistic", "failed to report general statistic!");
            ret = false;
        }
        if (null != requestMap && requestMap.containsKey("cmd")) {
            // cmd is parsed again here outside the try block. When sendReport has already failed
            // on a non-numeric cmd, this parse throws NumberFormatException out of dispatchReport.
            int cmd = Integer.parseInt(requestMap.get("cmd"));
            int bCacheReport = TencentVideo.getIfRetryVodReport();
            // Failed reports are cached only for cmd 13, and for cmd 8 when the retry flag is
            // non-zero. This matches sendReport's retry rule except that cmd 4 is retried but
            // never cached; for example, a cmd 8 failure with the flag 0 is dropped.
            if ((false == ret && 13 == cmd || (false == ret && 8 == cmd && 0 != bCacheReport))) {
                    // A null database instance only logs, and the report is then lost.
                    if (null != ReportLogDB.getInstance(appContext)) {
                        if (false == ReportLogDB.getInstance(appContext).insertReport(requestMap)) {
                            LogUtil2.printLog("Statistic.java", 0, 10, "Statistic", "failed to cache report data!");
                        }
                    } else {
                        LogUtil2.printLog("Statistic.java", 0, 10, "Statistic", "ReportLogDB.getInstance is null !");
                    }
            }

            // A successful on-demand or live report triggers a replay of every cached report
            // through sendReport. Each success is deleted by its id, and failures stay cached for
            // the next replay. Replays call sendReport directly, so they neither re-cache nor
            // trigger a further replay.
            if ((true == ret) && ((8 == cmd) || (9 == cmd))) { // 播放质量上报成功，去重试上报
                if (null != ReportLogDB.getInstance(appContext)) {
                    for (Map.Entry<Integer, HashMap<String, String>> entry : ReportLogDB.getInstance(appContext)
                            .getAllReports().entrySet()) {
                        int key = entry.getKey();
                        HashMap<String, String> value = entry.getValue();
                        boolean retryRet = true;
                        try {
                            LogUtil2.printLog("Statistic.java", 0, 40, "Statistic", "retry send report,id=" + key);
                            retryRet = sendReport(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            retryRet = false;
                        }
                        if (true == retryRet) {
                            ReportLogDB.getInstance(appContext).deleteReport(key);
                        }
                    }
                } else {
                    LogUtil2.printLog("Statistic.java", 0, 10, "Statistic", "[reportCaches] ReportLogDB.getInstance(mContext) is null !");
                }
            }
        }
        return true;
    }

    /**
     * Packs module timing into a cmd 6 map and queues it through report, so sending happens off
     * the calling thread. retryTimes, moduleId, both durations, confid and player_confid are
     * always present; biz_type and extraInfo are added only when non-empty. A null requestUrl is
     * still stored under its key, so that case sends it as null and skips the DNS lookup.
     */
    public void reportModuleCost(int moduleId, int connectionDuration, int readDataDuration, int retryTimes,
            String requestUrl) {
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("cmd", Integer.toString(6));
        requestMap.put("retryTimes", Integer.toString(retryTimes));
        requestMap.put("moduleId", Integer.toString(moduleId));
        requestMap.put("connectionDuration", Integer.toString(connectionDuration));
        requestMap.put("readDataDuration", Integer.toString(readDataDuration));
        requestMap.put("requestUrl", requestUrl);
        if (!TextUtils.isEmpty(PlayerInfo.getBizType())) {
            requestMap.put("biz_type", PlayerInfo.getBizType());
        }
        requestMap.put("confid", Integer.toString(TencentVideo.getConfid()));
        requestMap.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
        if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
            requestMap.put("extraInfo", TencentVideo.getExtraInfo());
        }
        // Passes JniReport.statHost along, while the upload itself picks its hosts inside
        // sendReport.
        report(requestMap, JniReport.statHost);
    }

    /**
     * Same pattern for a cmd 7 exception report. isLast becomes decimal text, so 1 gives "1", and
     * an empty url or desc is left out later by the exception case.
     */
    public void reportException(int id, int errno, String requestUrl, String desc, int isLast) {
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("cmd", Integer.toString(7));
        requestMap.put("ExceptionModuleId", Integer.toString(id));
        requestMap.put("ExcptionErrorno", Integer.toString(errno));
        requestMap.put("ExceptionRequestUrl", requestUrl);
        requestMap.put("ExceptionDescription", desc);
        requestMap.put("ExceptionIsLast", Integer.toString(isLast));
        if (!TextUtils.isEmpty(PlayerInfo.getBizType())) {
            requestMap.put("biz_type", PlayerInfo.getBizType());
        }
        requestMap.put("confid", Integer.toString(TencentVideo.getConfid()));
        requestMap.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
        if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
            requestMap.put("extraInfo", TencentVideo.getExtraInfo());
        }
        report(requestMap, JniReport.statHost);
    }

    /**
     * Records now as the start time that every later report sends. Example: 1500123 ms gives 1500
     * seconds and 123 * 1000 = 123000 microseconds. Because the fields are static, the value
     * survives release().
     */
    public static void recordStartTime() {
        startTime = System.currentTimeMillis();
        startTimeParts[0] = startTime / 1000;
        startTimeParts[1] = ((startTime % 1000) * 1000);
    }

    /**
     * Handler task that runs dispatchReport on the handler's looper thread. It keeps the caller's
     * map by reference, so the map should not be changed after report() is called.
     */
    static class ReportRunnable implements Runnable {
        public final HashMap<String, String> requestMap;
        public final String urlStatistic;

        public ReportRunnable(HashMap<String, String> map, String url) {
            requestMap = map;
            urlStatistic = url;
        }

        @Override
        public void run() {
            dispatchReport(requestMap, urlStatistic);
        }
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Same lazy creation as getInstance, but it uses TencentVideo's application context and starts
     * a thread running InitTask instead of StartupTask. Whichever getter runs first decides which
     * task runs for that instance.
     */
    public static synchronized Statistic getDefaultInstance() {
        if (null == instance) {
            instance = new Statistic(TencentVideo.getApplicationContext());
            new Thread(new InitTask()).start();
        }
        return instance;
    }

    /**
     * With no handler, each call starts a new thread running ReportTask with this instance. With a
     * handler, the work is posted in order onto its looper. Either way the call returns before
     * anything is sent.
     */
    public void report(HashMap<String, String> map, String url) {
        if (null == handler) {
            new Thread(new ReportTask(this, map, url)).start();
        } else {
            handler.post(new ReportRunnable(map, url));
        }
    }

    /**
     * Quits the handler's looper if one is set, then drops the singleton. The next getter call
     * creates a new instance, a new JniReport and a new startup thread, while static startTime
     * carries over and appContext stays until the new constructor overwrites it.
     */
    public static synchronized void release() {
        if (null != instance) {
            if (null != instance.handler) {
                instance.handler.getLooper().quit();
            }
            instance = null;
        }
    }
}
