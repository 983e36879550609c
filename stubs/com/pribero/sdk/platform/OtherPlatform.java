// Stand-in for the pribero SDK's list of third-party platforms (QQ, WeChat and Weibo; their SDKs
// are not available here). Each constant carries the name shown to the user.
package com.pribero.sdk.platform;

import com.pribero.sdk.login.WYUserInfo;

public enum OtherPlatform {
    OTHER_PLAT_SINA_WEIBO(WYUserInfo.OTHER_NAME_SINA),
    OTHER_PLAT_QQ(WYUserInfo.OTHER_NAME_QQ),
    OTHER_PLAT_WEIXIN(WYUserInfo.OTHER_NAME_WEIXIN);

    private final String showName;

    OtherPlatform(String showName) {
        this.showName = showName;
    }

    public String getShowName() {
        return showName;
    }
}
