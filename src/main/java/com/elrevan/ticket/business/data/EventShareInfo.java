/*
 * Share data for one event, built either from a banner or from a deserialized object that carries
 * a list of platforms. getShareEntry builds a ShareEntry from the title, content and icon plus one
 * url. getPlatFormList gives each platform its own entry with that platform's url. initList is
 * transient, so after Java deserialization it is false again and the entries are rebuilt on the
 * next call.
 */
package com.elrevan.ticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareType;

import java.io.Serializable;
import java.util.List;

public class EventShareInfo implements UnProguardable, Serializable {

    public String title;

    public String content;

    public String url;

    public String icon;

    public String eventid;

    public String loginmsg;

    public boolean defaultShare = true;

    private List<SharePlatForm> platFormList;

    private transient boolean initList;

    /**
     * Copies title, share content, share picture and url only; the banner's shared title and id
     * are not taken, and defaultShare stays true.
     */
    public static EventShareInfo fromBanner(IWYADBanner ad) {
        EventShareInfo info = new EventShareInfo();
        info.title = ad.getTitle();
        info.content = ad.getShareContent();
        info.icon = ad.getSharePic();
        info.url = ad.getUrl();
        return info;
    }

    private ShareEntry getShareEntry(Context context, String url) {
        ShareEntry entry = new ShareEntry(context, ShareType.SHARE_IMAGE_CONTENT);
        entry.e(title).f(content).h(url);
        entry.a(this);
        // Which of the two calls is made depends only on whether icon is null or empty.
        if (!TextUtils.isEmpty(icon)) {
            entry.a(this.icon);
        } else {
            entry.h();
        }
        return entry;
    }

    public ShareEntry getShareEntry(Context context) {
        return getShareEntry(context, this.url);
    }

    public List<SharePlatForm> getPlatFormList(Context context) {
        // Entries are built once: a list passed to setPlatFormList after the first build is
        // returned without entries, because initList stays true. While the list is null, initList
        // stays false, so a list set later is still processed.
        if (!initList && platFormList != null) {
            initList = true;
            for (SharePlatForm form : platFormList) {
                // Each platform's own url replaces this.url, and a null form.url is passed on
                // unchanged.
                form.shareEntry = getShareEntry(context, form.url);
            }
        }
        return platFormList;
    }

    public void setPlatFormList(List<SharePlatForm> list) {
        this.platFormList = list;
    }
}
