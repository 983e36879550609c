/*
 * Holds the endpoints and ports the player uses for video info, keys, time checks, ads, SDK
 * config, P2P reports, library updates and license data. Most endpoints have a public final
 * default constant and a private static current value that starts from that default. Getters
 * return the current value, and setters replace it for the whole process without checking it. Many
 * endpoints come as a primary and a "BK" backup pair with separate accessors. The license URLs are
 * public non-final fields that have no accessors and can be reassigned directly.
 */
package com.tencent.qqlive.mediaplayer.config;

/** 配置播放服务器地址，更新包地址，上报等地址信息 **/
public class ConfigUrl {
    /**
     * Primary and backup video-info endpoints; the backup differs only in its host prefix.
     */
    public final static String VINFO_SERVER          = "http://vv.video.example/getvinfo";
    public final static String VINFO_BK_SERVER       = "http://bkvv.video.example/getvinfo";

    public final static String VKEY_SERVER           = "http://vv.video.example/getvkey";
    public final static String VKEY_BK_SERVER        = "http://bkvv.video.example/getvkey";

    /**
     * These URLs already carry a query string, so any extra parameters must be appended with "&"
     * rather than "?".
     */
    public final static String CHECK_TIEM_SERVER     = "http://vv.video.example/checktime?otype=json";
    public final static String CHECK_TIEM_BK_SERVER  = "http://bkvv.video.example/checktime?otype=json";



    /**
     * The open-platform endpoints have no backup pair and use HTTPS.
     */
    public final static String OPEN_VINFO_SERVER      = "https://graph.qq.com/v3/video/get_v_info";
    public final static String OPEN_VKEY_SERVER       = "https://graph.qq.com/v3/video/get_v_key";


    /**
     * The port is stored as a short; 1863 is well inside the short limit of 32767.
     */
    public final static short DEFAULT_P2P_REPORT_PORT = 1863;

    /**
     * Both config URLs end in "?", so callers can append query parameters directly.
     */
    public final static String DEFAULT_AD_CONFIG_SERVER  = "http://mcgi.v.example/commdatav2?";
    public final static String DEFAULT_SDK_CONFIG_SERVER = "http://sdkconfig.video.example/getmfomat?";
    /**
     * Report servers are bare host names with no scheme, which are combined with the separate port
     * values.
     */
    public final static String DEFAULT_P2P_REPORT_SERVER = "mdevstat.player.example";
    public final static String DEFAULT_P2P_REPORT_BK_SERVER = "bkmdevstat.player.example";
    public final static short DEFAULT_P2P_REPORT_BK_PORT = 1863;

    /**
     * These base URLs end in "/", so relative paths are appended without a leading slash.
     */
    public final static String DEFAULT_INFO_ZB_SERVER    = "http://info.zb.example/";
    public final static String DEFAULT_INFO_ZB_BK_SERVER = "http://bk.info.zb.example/";

    /**
     * The update endpoint is split into host, port and path. The path already contains the command
     * query.
     */
    public final static String DEFAULT_UPDATE_LIB_SERVER = "mcgi.v.example";
    public final static short DEFAULT_UPDATE_LIB_SERVER_PORT = 80;
    public final static String DEFAULT_UPDATE_LIB_PATH = "/commdatav2?cmd=51";

    /**
     * These fields are public and non-final, so any code can change them directly. The primary and
     * the Back field currently hold the same URL.
     */
    public static String PERSONAL_URL_PDK = "https://perserv-cn.license.example:8080";
    public static String PERSONAL_URL_PDK_Back = "https://perserv-cn.license.example:8080";
    //获取lincece的url
    public static String LIENCEDATA_RES_URL = "http://mbs.video.example/ws/ConfigurationToken.jsp";
    /**
     * The backup holds the same URL as the primary above, so switching to it reaches the same
     * endpoint.
     */
    public static String lIENCEDATA_RES_URL_Backup = "http://mbs.video.example/ws/ConfigurationToken.jsp";
//edu****************************************
    public final static String MasterGetVkeyServerEdu = "http://sv.video.example/edugetvkey";
    /**
     * The master and reserve URLs are identical, and none of these constants has a mutable copy or
     * accessor.
     */
    public final static String MasterGetInfoServerEdu = "http://sv.video.example/edugetvinfo";
    public final static String ReserverGetVkeyServerEdu = "http://sv.video.example/edugetvkey";
    public final static String ReserveGetInfoServerEdu = "http://sv.video.example/edugetvinfo";


    /**
     * Every current value starts from its default when the class loads, so defaults hold until a
     * setter is called.
     */
    private static String sVInfoServer = VINFO_SERVER;
    private static String sVInfoBKServer = VINFO_BK_SERVER;

    private static String sVKeyServer = VKEY_SERVER;
    private static String sVKeyBKServer = VKEY_BK_SERVER;

    private static String sCheckTimeServer = CHECK_TIEM_SERVER;
    private static String sCheckTimeBKServer = CHECK_TIEM_BK_SERVER;

    private static String sOpenVinfoServer = OPEN_VINFO_SERVER;
    private static String sOpenVKeyServer = OPEN_VKEY_SERVER;


    private static String sAdConfigServer = DEFAULT_AD_CONFIG_SERVER;
    private static String sSdkConfigServer = DEFAULT_SDK_CONFIG_SERVER;

    private static String sP2pReportServer = DEFAULT_P2P_REPORT_SERVER;
    private static String sP2pReportBkServer = DEFAULT_P2P_REPORT_BK_SERVER;

    /**
     * The P2P ports are shorts, so a value above 32767 must be cast to short and then wraps; for
     * example, (short) 40000 becomes -25536.
     */
    private static short sP2pReportPort = DEFAULT_P2P_REPORT_PORT;
    private static short sP2pBkReportPort = DEFAULT_P2P_REPORT_BK_PORT;

    private static String sInfoZbServer = DEFAULT_INFO_ZB_SERVER;
    private static String sInfoZbBkServer = DEFAULT_INFO_ZB_BK_SERVER;

    private static String sUpdateLibServer = DEFAULT_UPDATE_LIB_SERVER;
    /**
     * This port is kept as an int even though its default constant is a short, which is widened
     * here.
     */
    private static int sUpdateLibServerPort = DEFAULT_UPDATE_LIB_SERVER_PORT;
    private static String sUpdateLibServerPath = DEFAULT_UPDATE_LIB_PATH;

    public static String getAdConfigServer() {
        return sAdConfigServer;
    }

    public static String getCheckTimeBKServer() {
        return sCheckTimeBKServer;
    }

    public static String getCheckTimeServer() {
        return sCheckTimeServer;
    }

    public static String getInfoZbBkServer() {
        return sInfoZbBkServer;
    }

    public static String getInfoZbServer() {
        return sInfoZbServer;
    }

    public static String getOpenVKeyServer() {
        return sOpenVKeyServer;
    }

    public static String getOpenVinfoServer() {
        return sOpenVinfoServer;
    }

    public static short getP2pBkReportPort() {
        return sP2pBkReportPort;
    }

    public static String getP2pReportBkServer() {
        return sP2pReportBkServer;
    }

    public static short getP2pReportPort() {
        return sP2pReportPort;
    }

    public static String getP2pReportServer() {
        return sP2pReportServer;
    }

    public static String getSdkConfigServer() {
        return sSdkConfigServer;
    }

    public static String getUpdateLibServer() {
        return sUpdateLibServer;
    }

    public static String getUpdateLibServerPath() {
        return sUpdateLibServerPath;
    }

    public static int getUpdateLibServerPort() {
        return sUpdateLibServerPort;
    }

    public static String getVInfoBKServer() {
        return sVInfoBKServer;
    }

    public static String getVInfoServer() {
        return sVInfoServer;
    }

    public static String getVKeyBKServer() {
        return sVKeyBKServer;
    }

    public static String getVKeyServer() {
        return sVKeyServer;
    }

    /**
     * Setters accept any value, including null, and getters return it as stored.
     */
    public static void setAdConfigServer(String adConfigServer) {
        sAdConfigServer = adConfigServer;
    }

    public static void setCheckTimeBKServer(String checkTimeBKServer) {
        sCheckTimeBKServer = checkTimeBKServer;
    }

    public static void setCheckTimeServer(String checkTimeServer) {
        sCheckTimeServer = checkTimeServer;
    }

    public static void setInfoZbBkServer(String infoZbBkServer) {
        sInfoZbBkServer = infoZbBkServer;
    }

    public static void setInfoZbServer(String infoZbServer) {
        sInfoZbServer = infoZbServer;
    }

    public static void setOpenVKeyServer(String openVKeyServer) {
        sOpenVKeyServer = openVKeyServer;
    }

    public static void setOpenVinfoServer(String openVinfoServer) {
        sOpenVinfoServer = openVinfoServer;
    }

    public static void setP2pBkReportPort(short p2pBkReportPort) {
        sP2pBkReportPort = p2pBkReportPort;
    }

    public static void setP2pReportBkServer(String p2pReportBkServer) {
        sP2pReportBkServer = p2pReportBkServer;
    }

    public static void setP2pReportPort(short p2pReportPort) {
        sP2pReportPort = p2pReportPort;
    }

    public static void setP2pReportServer(String p2pReportServer) {
        sP2pReportServer = p2pReportServer;
    }

    public static void setSdkConfigServer(String sdkConfigServer) {
        sSdkConfigServer = sdkConfigServer;
    }

    public static void setUpdateLibServer(String updateLibServer) {
        sUpdateLibServer = updateLibServer;
    }

    public static void setUpdateLibServerPath(String updateLibServerPath) {
        sUpdateLibServerPath = updateLibServerPath;
    }

    /**
     * This value is not range-checked, so it is returned as given even outside the valid port
     * range of 0 to 65535.
     */
    public static void setUpdateLibServerPort(int updateLibServerPort) {
        sUpdateLibServerPort = updateLibServerPort;
    }

    public static void setVInfoBKServer(String vInfoBKServer) {
        sVInfoBKServer = vInfoBKServer;
    }

    /**
     * Only later calls to getVInfoServer see the new value. Passing VINFO_SERVER restores the
     * default, because the constant itself never changes.
     */
    public static void setVInfoServer(String vInfoServer) {
        sVInfoServer = vInfoServer;
    }

    public static void setVKeyBKServer(String vKeyBKServer) {
        sVKeyBKServer = vKeyBKServer;
    }

    public static void setVKeyServer(String vKeyServer) {
        sVKeyServer = vKeyServer;
    }

}
