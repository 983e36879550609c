// Stand-in for the token a third-party sign-in (QQ, WeChat, Weibo) hands back (not available
// here): a plain value class. The stand-in OtherLoginManager never signs in, so only a test makes
// one.
package com.pribero.sdk.platform.otherlogin.bean;

public class AuthToken {

    private final String appId;
    private final String accessToken;

    public AuthToken(String appId, String accessToken) {
        this.appId = appId;
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
