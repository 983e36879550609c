/*
 * Banner item shape shared by Advertisement and Event; EventShareInfo.fromBanner reads it to build
 * share data.
 */
package com.elrevan.ticket.business.data;

public interface IWYADBanner {

    String getTitle();

    String getUrl();

    void setUrl(String url);

    boolean isSharable();

    String getSharedTitle();

    //  分享内容
    String getShareContent();

    //  分享图片
    String getSharePic();

    String getId();
}
