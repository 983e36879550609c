package com.elrevan.ticket;

import android.content.Context;

import com.utils.DeviceUtil;

/**
 * Process-wide values: the OAuth tokens and the app's version and channel.
 */
public class MemoryCacheManager {
    /**
     * Channel this build is published on; TinkerPatch and web links read it.
     */
    private static final String CHANNEL = "official";

    /**
     * Created eagerly, so there is one instance for the whole process.
     */
    private static final MemoryCacheManager instance = new MemoryCacheManager();

    /**
     * Both start as "", and the setters map null to "", so the getters never return null.
     */
    private String accessToken = "";
    private String refreshToken = "";

    public static MemoryCacheManager getInstance() {
        return instance;
    }

    /**
     * This is null until QQMovieTicketApp.onCreate has run. getAppVersion and getScreenWidth
     * depend on it.
     */
    public Context getAppContext() {
        return QQMovieTicketApp.getContext();
    }

    /**
     * The OAuth access token, sent as the Token header; "" before one was issued.
     */
    public String getToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String token) {
        refreshToken = token == null ? "" : token;
    }

    public String getAppVersion() {
        return DeviceUtil.getVersionName(getAppContext());
    }

    public String getChannel() {
        return CHANNEL;
    }

    /**
     * The device id the requests carry (the AppDeviceId header's value).
     */
    public String getDeviceId() {
        return com.elrevan.ticket.utils.DESUtils.getDeviceId();
    }

    /**
     * The IMEI needs a phone permission the app does not ask for, so none is sent.
     */
    public String getImei() {
        return "";
    }

    /**
     * The channel id the requests carry, the same as the ChannelId header's.
     */
    public String getAppChannelId() {
        // Returns the header's own constant, so the parameter and the header cannot differ.
        return com.elrevan.ticket.net.IntercepterNetwork.CHANNEL_ID;
    }

    /**
     * Whether update checks keep their interval (the last check time in AppPreference) rather than
     * running on every start.
     */
    public boolean isUpdateIntervalEnabled() {
        return true;
    }

    /**
     * The screen's width in pixels.
     */
    public int getScreenWidth() {
        return DeviceUtil.getScreenWidth(getAppContext());
    }
}
