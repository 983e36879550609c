package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;

/**
 * 验证码
 */
public class Captcha implements UnProguardable {
    public String captchaId;

    public String captchaImg;

    /**
     * Usable only when both the id and the image are present.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(captchaId) && !TextUtils.isEmpty(captchaImg);
    }
}
