/*
 * Request that holds a phone number and captcha fields, and can also carry the signed-in user's
 * union id, open id and user id.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.net.BaseCacheRequest;

public class SmsSendRequest extends BaseCacheRequest implements UnProguardable {
    public String phone_number = "";
    public String captchaId;
    public String captcha;

    public SmsSendRequest() {}

    public SmsSendRequest(WYUserInfo userInfo) {
        // When userInfo is null, the inherited unionId, openId and uid keep whatever defaults they
        // already have.
        if (userInfo != null) {
            unionId = userInfo.getUnionId();
            openId = userInfo.getOpenId();
            uid = userInfo.getUID();
        }
    }

    public String getSign() {
        return sign;
    }

    public void setPhoneNumber(String number) {
        phone_number = number;
    }
}
