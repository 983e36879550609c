/*
 * Holds one ad item as public fields and exposes them through the IWYADBanner getters for banner
 * display and sharing. Advertising rebuilds these objects from JSON with Gson. The getters for id,
 * uuid and material id turn null or empty into "", and getUrl URL-decodes the stored link. Sharing
 * is on only when both sharedContent and sharedUrl are non-empty, and sharedUrl serves as the
 * share picture.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;
import java.net.URLDecoder;

public class Advertisement implements UnProguardable, IWYADBanner, Serializable {
	public String img;// 广告图片图片
	public String title;// 广告标题
	public String url;// 广告链接
	public String content;// 广告描述
	public int delayTime;// 轮播时间 秒
	public String advertisementId;// 广告id
	public String advertisementUuid;// 广告uuid
	public String bg;// 背景图片
	public String preImg;// 点击前图片
	public String nextImg;// 点击后图片
	public String frame;// 框
	public String materialId;
	public String img1;// 背景图片(动画使用)
	public String materialId1;// 动画使用
	public String img2;// 背景图片(动画使用)
	public String materialId2;// 动画使用

	public String adsid;//tracker的id
	public String sharedTitle;//摇奖分享的title
	public String sharedUrl;//摇奖分享的图片
	public String sharedContent;//摇奖分享的内容
	public String fontColor;//字体颜色

	public String getAdvertisementId() {
		return advertisementId;
	}

	@Override
	public boolean isSharable() {
		// Both share text and share picture must be present; a missing sharedTitle does not turn
		// sharing off.
		return !TextUtils.isEmpty(sharedContent) && !TextUtils.isEmpty(sharedUrl);
	}

	public String getShareHongbaoId() {
		// Always null, and setShareHongbaoId below ignores its argument, so this value can't be
		// set on an ad.
		return null;//分享得积分，无此字段
	}

	@Override
	public String getShareContent() {
		return sharedContent;
	}

	@Override
	public String getSharePic() {
		// sharedUrl is handed out as the share picture.
		return sharedUrl;
	}

	@Override
	public String getUrl() {
		// Starts as "" so that a null or empty url yields "" rather than null.
		String result = "";
		if (!TextUtils.isEmpty(this.url)){
			try {
				// The one-argument decode uses the platform default charset, so "a%20b" becomes "a
				// b". A malformed escape such as "%zz" throws, and the raw url is returned
				// unchanged.
				result = URLDecoder.decode(url);
			} catch (Exception e) {
				result=url;
			}
		}
		return result;
	}

	public void setAdvertisementId(String advertisementId) {
		this.advertisementId = advertisementId;
	}

	public String getAdvertisementUuid() {
		// Never returns null, unlike getUuid below, which returns the raw field.
		return TextUtils.isEmpty(advertisementUuid)==false?advertisementUuid:"";
	}

	@Override
	public String getId() {
		return TextUtils.isEmpty(advertisementId)==false?advertisementId:"";
	}

	public String getUuid() {
		return advertisementUuid;
	}

	public String getMaterialId() {
		return TextUtils.isEmpty(materialId)==false?materialId:"";
	}

	public void setAdvertisementUuid(String advertisementUuid) {
		this.advertisementUuid = advertisementUuid;
	}


	@Override
	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return img;
	}

	@Override
	public String getSharedTitle() {
		return sharedTitle;
	}

	public void setSharedTitle(String sharedTitle) {
		this.sharedTitle = sharedTitle;
	}

	@Override
	public void setUrl(String url) {
		this.url=url;
	}

	public void setShareHongbaoId(String id){

	}
}
