/*
 * Request that carries a user's feedback text along with a user id, a mobile number, network and
 * OS strings, the app version and the device model.
 */
package com.elrevan.ticket.net.bean;

import android.os.Build;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.utils.AppUtils;
import com.elrevan.ticket.net.BaseCacheRequest;

public class FeedbackRequest extends BaseCacheRequest implements UnProguardable{
    public String eateWithUid;

    public String content;

    public String mobileNo;

    public String network;

    public String os;

    public String version;

    public String device;

    /**
     * The caller supplies the first five values. version comes from AppUtils.getVersionName() and
     * device from Build.MODEL when the object is built, so both describe the app and device that
     * are running.
     */
    public FeedbackRequest(String uid, String content,String mobileNo, String net, String os) {
        this.eateWithUid = uid;
        this.content = content;
        this.mobileNo = mobileNo;
        this.network = net;
        this.os = os;
        version = AppUtils.getVersionName();
        device = Build.MODEL;
    }
}
