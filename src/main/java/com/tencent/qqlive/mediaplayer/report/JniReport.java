/*
 * Collects playback statistics for one session in Java fields and forwards selected values to the
 * native JniStatistic library. Every JniStatistic call in the methods is skipped unless the static
 * jniLoaded flag is true, and each sits in a try block that swallows any Throwable, so reporting
 * cannot interrupt the caller. Most setters store the value first, then either report it under a
 * fixed short key or pass one of the two-slot time arrays to fetchTimeVal. resetStats zeroes the
 * Java-side counters and clearStats clears the native side, so fully clearing a session takes both
 * calls.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.text.TextUtils;

import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JniReport implements Serializable
{
    private static final long serialVersionUID = -4230208944569370501L;
    public static String statHost = "metrics.example";
    public static String statHostBackup = "metrics-backup.example";
    /**
     * Static, so one load result set at class initialization governs every instance until
     * setJniLoaded overrides it.
     */
    private static boolean jniLoaded = JniStatistic.isLoadSucceed();              /* JniStatistic.so库是否加载成功 */
    private String platform;
    private String userId;
    /**
     * Every array here has two slots. stageTimes, loadTimes, seekTimes and bufferTimes are passed
     * to fetchTimeVal by their matching setters, while stageCounts, stageSizes and downloadTimes
     * are only returned and zeroed in this class.
     */
    private long[] stageTimes = new long[2];
    private long[] stageCounts = new long[2];
    private long[] stageSizes = new long[2];
    private long startTime;
    private long totalTime;
    private long downloadBytes;
    private String videoId;
    private long loadCost;
    private long[] loadTimes = new long[2];
    private long[] seekTimes = new long[2];
    private long seekCost;
    private long pauseCost;
    private long bufferCost;
    private long[] bufferTimes = new long[2];
    private long[] downloadTimes = new long[2];
    private int sessionType;
    private String sdkVersion;
    private String qqAccount;
    private int errorCount;
    private int resolution;
    private int frameRate;
    /**
     * Holds at most 16 comma-joined records; addRecord drops any beyond that until clearRecords
     * empties the list.
     */
    private ArrayList<String> records = new ArrayList();
    public Map<Integer, Integer> codeCounts = new HashMap();

    /**
     * Passes a key and two values straight to the native side, and does nothing when the library
     * is not loaded.
     */
    public static void reportTimeVal(short keyId, long val1, long val2) {
        try {
            if (jniLoaded)
                JniStatistic.setTimeVal(keyId, val1, val2);
        } catch (Throwable localThrowable) {
        }
    }

    public static void setJniLoaded(boolean loaded) {
        jniLoaded = loaded;
    }

    /**
     * A null array is ignored rather than throwing.
     */
    public static void clearArray(long[] values)
    {
        if (values != null)
            Arrays.fill(values, 0L);                   /* 将values中元素的值都设为0 */
    }

    public static boolean isJniLoaded()
    {
        return jniLoaded;
    }

    public static void reportTime(short keyId)
    {
        try
        {
            if (jniLoaded)
                JniStatistic.setTime(keyId);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public synchronized void setSessionType(int value) {
        // Stores the value, then reports it as an int under key 11.
        this.sessionType = value;
        if (jniLoaded)
            reportIntKV((short) 11, value);
    }

    public void addRecord(int type, int minute, int second, int interval, int count, int result) {

        // Only the first 16 records are kept, and later calls are ignored without notice. For
        // example, addRecord(1, 2, 30, 5, 3, 0) stores "1,2,30,5,3,0".
        if (this.records.size() < 16) {
            /* type,minute,second,interval,count,result */
            String str = type + "," + minute + "," + second + "," + interval + "," + count + "," + result;
            this.records.add(str);
        }
    }

    public synchronized  void setStartTime(long value) {
        // Stores the start time, then hands stageTimes to fetchTimeVal for the native time values.
        this.startTime = value;
        try {
            if(jniLoaded)
                fetchTimeVal(this.stageTimes);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public synchronized void setUserId(String value) {
        this.userId = value;
        try {
            if(jniLoaded)
                reportStringKV((short) 10, value);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public void reportCommand(short keyId)
    {
        try
        {
            if (jniLoaded)
                JniStatistic.setCommand(keyId);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public void reportIntKV(short keyId, int value) {
        try {
            if(jniLoaded)
                JniStatistic.setIntKV(keyId, value);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public void reportLongKV(short keyId, long value) {
        try {
            if(jniLoaded)
                JniStatistic.setLongKV(keyId, value);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public void reportStringKV(short keyId, String value) {
        try {
            // Null or empty strings are never sent, so every string reporter that calls this skips
            // blank values even without its own check.
            if ((jniLoaded) && (!TextUtils.isEmpty(value)))
                JniStatistic.setStringKV(keyId, value);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    public synchronized long getStartTime() {
        return this.startTime;
    }

    /* 上报数据 */
    public synchronized void setResolution(int value) {
        this.resolution = value;
        if(jniLoaded)
            reportIntKV((short) 211, value);
    }

    public synchronized void setLoadCost(long value) {
        this.loadCost = value;
        if (jniLoaded)
            fetchTimeVal(this.loadTimes);
    }

    /* 上报数据 */
    public synchronized void reportUrl(String value) {
        if ((jniLoaded)&& (!TextUtils.isEmpty(value)))
            reportStringKV((short) 6, value);
    }

    /**
     * Passes the caller's array to JniStatistic.getTimeVal; the setters pass their own fields, so
     * the arrays returned by the getters reflect whatever the native call wrote.
     */
    public void fetchTimeVal(long[] values) {
        try {
            if (jniLoaded)
                JniStatistic.getTimeVal(values);
        }
        catch (Throwable localThrowable)
        {
        }
    }

    /* 上报数据 */
    public void setFrameRate(int value) {
        this.frameRate = value;
        if (jniLoaded)
            reportIntKV((short) 213, value);
    }

    public void setBufferCost(long value) {
        this.bufferCost = value;
        if (jniLoaded)
            fetchTimeVal(this.bufferTimes);
    }

    /* 上报数据 */
    public synchronized void reportSource(String value) {
        if ((jniLoaded) && (!TextUtils.isEmpty(value)))
            reportStringKV((short) 61, value);
    }

    /**
     * Returns the live array, not a copy, so callers see later fetches and resetStats zeroing, and
     * writes made by callers change this report.
     */
    public synchronized long[] getStageTimes() {
        return this.stageTimes;
    }

    /* 上报数据 */
    public void setErrorCount(int value) {
        this.errorCount = value;
        if (jniLoaded)
            reportIntKV((short) 214, value);
    }

    public void setSeekCost(long value) {
        this.seekCost = value;
        if (jniLoaded)
            fetchTimeVal(this.seekTimes);
    }

    /* 上报数据 */
    public synchronized void reportHost(String value) {
        if ((jniLoaded) && (!TextUtils.isEmpty(value)))
            reportStringKV((short) 34, value);
    }

    public synchronized long[] getStageCounts() {
        return this.stageCounts;
    }

    public synchronized long getTotalTime() {
        return this.totalTime;
    }

    public synchronized void reportPositiveInt(int value) {
        // Zero and negative values are dropped; only positive values reach key 25.
        if ((value > 0) && (jniLoaded))
            reportIntKV((short) 25, value);
    }

    public synchronized void reportErrorMsg(String value) {
        if (jniLoaded)
            reportStringKV((short) 222, value);
    }

    /**
     * Wraps each record in brackets and separates the records with commas. Records "1,2,30,5,3,0"
     * and "2,3,0,5,1,1" give "[1,2,30,5,3,0],[2,3,0,5,1,1]", and an empty list gives an empty
     * string.
     */
    public String toRecordString() {
        StringBuilder localStringBuilder = new StringBuilder();
        int i = this.records.size();
        for (int j = 0; j < i; j++) {
            // The builder is empty only before the first record, since each record adds at least
            // its brackets, so the comma goes before every record except the first.
            if (localStringBuilder.length() != 0)
                localStringBuilder.append(',');
            String str = (String) this.records.get(j);
            localStringBuilder.append("[").append(str).append("]");
        }
        return localStringBuilder.toString();
    }

    /* 上报数据 */
    public synchronized void setPlatform(String platform) {
        this.platform = platform;
        if(jniLoaded)
            reportStringKV((short) 217, platform);
    }

    public void clearRecords() {
        if (this.records != null)
            this.records.clear();
    }

    /* 上报数据 */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        if(jniLoaded)
            reportStringKV((short) 219, sdkVersion);
    }

    public synchronized long getPauseCost() {
        return this.pauseCost;
    }

    /* 上报数据 */
    public void setQqAccount(String qqAccount) {
        // A null or empty account is stored and reported as "0", so this key always gets a
        // non-empty value once the library is loaded.
        if (TextUtils.isEmpty(qqAccount))
            this.qqAccount = "0";
        else
            this.qqAccount = qqAccount;
        LogUtil2.log("", 0, 50, "Robin", "this.QQ=" + this.qqAccount);
        if(jniLoaded)
            reportStringKV((short) 218, this.qqAccount);
    }

    /* 上报数据 */
    public void reportTag(String logTag) {
        if(jniLoaded)
            reportStringKV((short) 9, logTag);
    }

    public synchronized long[] getStageSizes() {
        return this.stageSizes;
    }

    public synchronized long getLoadCost() {
        return this.loadCost;
    }

    /* 上报数据 */
    public synchronized void setVideoId(String videoId) {
        // An empty id is ignored entirely: the previous videoId stays and nothing is reported.
        if (!TextUtils.isEmpty(videoId)) {
            this.videoId = videoId;
            if(jniLoaded)
                reportStringKV((short) 7, videoId);
        }
    }

    /* 上报数据 */
    public int reportToServer(String url) {

        try {
            // Returns the native result only when the library is loaded and the call does not
            // throw; otherwise it falls through to -1. The port and timeout come from
            // TencentVideo.
            if(jniLoaded)
                return JniStatistic.report(url, TencentVideo.getStaPort(), false, TencentVideo.getStaTimeout());
        }
        catch (Throwable localThrowable)
        {
        }
        return -1;
    }

    public synchronized long[] getLoadTimes() {
        return this.loadTimes;
    }

    public long getBufferCost() {
        return this.bufferCost;
    }

    public long[] getSeekTimes() {
        return this.seekTimes;
    }

    public long getSeekCost() {
        return this.seekCost;
    }

    public long[] getBufferTimes() {
        return this.bufferTimes;
    }

    public synchronized long getDownloadBytes() {
        return this.downloadBytes;
    }

    public synchronized long[] getDownloadTimes() {
        return this.downloadTimes;
    }

    /**
     * Zeroes the Java-side costs, totals and all seven arrays in place, so arrays already handed
     * out by the getters also read zeros. Records, errorCount, the ids and the native statistics
     * are left as they are.
     */
    public synchronized void resetStats() {
        seekCost = 0L;
        bufferCost = 0L;
        startTime = 0L;
        pauseCost = 0L;
        loadCost = 0L;
        downloadBytes = 0L;
        totalTime = 0L;
        clearArray(this.bufferTimes);
        clearArray(this.seekTimes);
        clearArray(this.stageTimes);
        clearArray(this.stageSizes);
        clearArray(this.loadTimes);
        clearArray(this.downloadTimes);
        clearArray(this.stageCounts);
    }

    /**
     * Clears only through JniStatistic.clear; the Java fields are untouched, and resetStats is
     * what zeroes them.
     */
    public void clearStats()
    {
        try
        {
            if (jniLoaded)
                JniStatistic.clear();
        }
        catch (Throwable localThrowable)
        {
        }
    }
}
