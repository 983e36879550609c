/*
 * Request body for logging in through a third-party platform. setUserInfo fills it from the
 * platform's auth token and the user's profile, so it must run before the request is sent.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.otherlogin.bean.AuthToken;
import com.elrevan.ticket.net.BaseCacheRequest;

public class OtherLoginRequest extends BaseCacheRequest implements UnProguardable {
    String accessToken;
    String oauthConsumerKey;
    String nickName;
    String sex;
    String photo;
    /**
     * The platform code is fixed at "1" for every request built by this class.
     */
    String platForm = "1";
    String otherId;

    /**
     * Both arguments are dereferenced without a null check, so each must be non-null. openId and
     * unionId are inherited request fields, set here alongside this class's own fields.
     */
    public void setUserInfo(AuthToken authToken, WYUserInfo userInfo) {
        accessToken = authToken.getAccessToken();
        oauthConsumerKey = authToken.getAppId();
        nickName = userInfo.getNickName();
        sex = userInfo.getSex();
        photo = userInfo.getPhoto();
        openId = userInfo.getOpenId();
        unionId = userInfo.getUnionId();
        otherId = userInfo.getPlatId();
        unionId = userInfo.getUnionId();

    }

}
