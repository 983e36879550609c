// Stand-in for the pribero SDK's third-party sign-in manager (QQ, WeChat and Weibo are not
// available here). Every sign-in request answers at once, on the caller's thread, that the
// service is not available: loginSina/Weixin/Qq through onAuthError, loginWithSina/Weixin/Qq
// through onError. onActivityResult and release have nothing to do.
package com.pribero.sdk.platform.otherlogin;

import android.app.Activity;
import android.content.Intent;

import com.pribero.sdk.platform.OtherPlatform;

public class OtherLoginManager {

    /** The reason handed to the error callbacks. */
    public static final String NOT_AVAILABLE = "third-party sign-in is not available here";

    private static final OtherLoginManager INSTANCE = new OtherLoginManager();

    private OtherLoginManager() {
    }

    public static OtherLoginManager getInstance() {
        return INSTANCE;
    }

    public void loginSina(Activity activity, OauthLoginListener listener) {
        listener.onAuthError(OtherPlatform.OTHER_PLAT_SINA_WEIBO, NOT_AVAILABLE);
    }

    public void loginWeixin(Activity activity, OauthLoginListener listener) {
        listener.onAuthError(OtherPlatform.OTHER_PLAT_WEIXIN, NOT_AVAILABLE);
    }

    public void loginQq(Activity activity, OauthLoginListener listener) {
        listener.onAuthError(OtherPlatform.OTHER_PLAT_QQ, NOT_AVAILABLE);
    }

    public void loginWithSina(Activity activity, OauthLoginListener listener) {
        listener.onError(OtherPlatform.OTHER_PLAT_SINA_WEIBO, NOT_AVAILABLE);
    }

    public void loginWithWeixin(Activity activity, OauthLoginListener listener) {
        listener.onError(OtherPlatform.OTHER_PLAT_WEIXIN, NOT_AVAILABLE);
    }

    public void loginWithQq(Activity activity, OauthLoginListener listener) {
        listener.onError(OtherPlatform.OTHER_PLAT_QQ, NOT_AVAILABLE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
