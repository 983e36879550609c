/*
 * Request body that binds a mobile number to an account, using the verification code sent to that
 * number. The identity fields are copied from the logged-in user info when it is present.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.net.BaseCacheRequest;

public class BindMobileRequest extends BaseCacheRequest implements UnProguardable {
    public String mobileNo;
    public String code;

    public String otherId;  //第三方平台Id

    public BindMobileRequest(WYUserInfo userInfo, String mobileNo, String code) {
        super();
        // With a null userInfo, uid, openId, unionId and otherId keep their defaults, and only the
        // number and code are filled in.
        if (userInfo != null) {
            this.uid = userInfo.getUID();
            this.openId = userInfo.getOpenId();
            this.unionId = userInfo.getUnionId();
            this.otherId = userInfo.getPlatId();
        }
        this.code = code;
        this.mobileNo = mobileNo;
    }

    public void setUserInfo(WYUserInfo userInfo) {

    }

}
