/*
 * A banner entry that keeps its fields private and is built from a title and url, with sharing on
 * by default. Two share getters fill gaps in place: getSharedTitle stores "" and getShareContent
 * stores two spaces instead of an empty value, so later reads see the substituted text. getId,
 * getUuid and getMaterialId always return null, where Advertisement returns "" for the same gaps.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;

/**
 * 活动
 */
public class Event implements UnProguardable, IWYADBanner,
        Serializable {
    /**
     * 标题
     */
    private String title;

    private String url;

    private String shareContent;

    private String shareHongbaoId;

    public String getShareHongbaoId() {
        return shareHongbaoId;
    }

    @Override
    public boolean isSharable() {
        // Set only by the constructors: it is true unless needShare was false, and no setter
        // changes it later.
        return mSharable;
    }

    private String shareTitle;

    private String sharePic;

    private boolean mSharable = true;

    private String img;//banner图片串

    public void setImgUrl(String img){
        this.img = img;
    }

    @Override
    public String getSharedTitle() {
        if (TextUtils.isEmpty(shareTitle)){
            // The "" is written back into the field, so the replacement lasts after the call.
            shareTitle="";
        }
        return shareTitle;
    }

    public String getMaterialId() {
        return null;
    }

    @Override
    public String getShareContent() {
        if (TextUtils.isEmpty(shareContent)){
            // Two spaces count as non-empty for TextUtils.isEmpty, so an empty-content check on
            // the returned value passes.
            shareContent = "  ";
        }
        return shareContent;
    }

    public String getImgUrl() {
        return img;
    }

    @Override
    public String getSharePic() {
        return sharePic;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Leaves mSharable at its field default of true.
     */
    public Event() {
    }

    public Event(String title, String url) {
        // Same as passing needShare = true.
        this(title, url, true);
    }

    public Event(String title, String url, boolean needShare) {
        this.title = title;
        this.url = url;
        this.mSharable = needShare;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareHongbaoId(String shareHongbaoId) {
        this.shareHongbaoId = shareHongbaoId;
    }

    @Override
    public String getId() {
        return null;
    }

    public String getUuid() {
        return null;
    }
}
