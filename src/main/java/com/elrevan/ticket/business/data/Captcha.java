package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.elrevan.ticket.net.show.AppNetConstant;
import com.pribero.sdk.build.UnProguardable;

import java.util.UUID;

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

    /**
     * A new picture code: a fresh id and the server's image for it, which the user reads and
     * types; the SMS request then carries the id and the typed text.
     */
    public static Captcha create() {
        Captcha captcha = new Captcha();
        captcha.captchaId = UUID.randomUUID().toString().replace("-", "");
        captcha.captchaImg = AppNetConstant.getUrlImagePath() + "captcha-" + captcha.captchaId + ".png";
        return captcha;
    }
}
