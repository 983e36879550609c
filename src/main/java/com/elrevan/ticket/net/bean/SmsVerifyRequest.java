/*
 * Request body carrying a phone number and an SMS verification code, with getters for some
 * inherited request fields.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.net.BaseCacheRequest;

public class SmsVerifyRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * Both fields start as empty strings, so they read as empty rather than null until they are
     * set.
     */
    public String phone_number = "";
    public String code = "";

    public SmsVerifyRequest() {
        super();
    }

    /**
     * from, openId and sign are inherited from BaseCacheRequest; these accessors only expose them.
     */
    public String getFrom() {
        return from;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSign() {
        return sign;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The setter uses a different name from the phone_number field it writes.
     */
    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }
}
