/*
 * One share target: a platform code kept as a string, that platform's own share url, and a
 * transient ShareEntry that EventShareInfo.getPlatFormList fills in later. getType turns the code
 * into an int to compare with the TYPE_ constants.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.platform.share.ShareEntry;

import java.io.Serializable;

public class SharePlatForm implements UnProguardable,Serializable {

    public transient final static int TYPE_SINA_WEIBO = 1;
    public transient final static int TYPE_QQ_ZONE = 2;
    public transient final static int TYPE_QQ = 8;
    public transient final static int TYPE_WECHAT = 6;
    public transient final static int TYPE_WECHAT_FRIEND = 7;
    public transient final static int TYPE_SAVETO_GALLERY = 9;

    public transient final static int TYPE_UNKNOW = -1;

    public String platForm;

    public String url;

    public transient ShareEntry shareEntry;

    public SharePlatForm() {
    }

    public SharePlatForm(int platForm) {
        this.platForm = "" + platForm;
    }

    public int getType() {
        // A null, empty or non-numeric code such as "wx" gives -1, the same value as TYPE_UNKNOW.
        int type = -1;
        if (!TextUtils.isEmpty(platForm)) {
            try {
                type = Integer.parseInt(platForm);
            } catch (Exception e) {
            }
        }
        return type;
    }
}
