// Stand-in for the pribero SDK's third-party sign-in listener (QQ, WeChat and Weibo are not
// available here). The app's two screens override two different sets of callbacks (see the two
// groups below), so every callback has an empty default and each screen overrides its own set.
// The stand-in OtherLoginManager only ever calls the error callback of the group that matches
// the login method used.
package com.pribero.sdk.platform.otherlogin;

import com.pribero.sdk.platform.OtherPlatform;
import com.pribero.sdk.platform.otherlogin.bean.AuthToken;
import com.pribero.sdk.platform.otherlogin.bean.AuthUser;

public abstract class OauthLoginListener {

    // Callbacks for loginSina / loginWeixin / loginQq (LoginAndRegisterActivity).

    public void onAuthStart(OtherPlatform platform) {
    }

    public void onLoginStart(OtherPlatform platform) {
    }

    public void onAuthComplete(OtherPlatform platform, AuthToken token, AuthUser user) {
    }

    public void onAuthError(OtherPlatform platform, String reason) {
    }

    public void onAuthCancel(OtherPlatform platform) {
    }

    public void onNoPermission(OtherPlatform platform) {
    }

    public void onNotInstalled(OtherPlatform platform) {
    }

    // Callbacks for loginWithSina / loginWithWeixin / loginWithQq (BindStatusActivity).

    public void onStart(OtherPlatform platform) {
    }

    public void onProgress(OtherPlatform platform) {
    }

    public void onComplete(OtherPlatform platform, AuthToken token, AuthUser user) {
    }

    public void onError(OtherPlatform platform, String reason) {
    }

    public void onCancel(OtherPlatform platform) {
    }

    public void onBind(OtherPlatform platform) {
    }

    public void onAlreadyBind(OtherPlatform platform) {
    }
}
