/*
 * Holds a top-level image, schema and icon URL plus an ordered list of MatchPoint entries, each
 * carrying its own image URL, schema URL, QR code and logo flag as strings.
 */
package com.elrevan.ticket.data.beans;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class MatchPointBean {
	
	public String imgUrl = "";
	public String schemaUrl = "";
	public String iconUrl = "";
	
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Starts as an empty list, so getMatchPoint returns a usable list until setMatchPoint replaces
	 * it.
	 */
	public List<MatchPoint> matchpoint = new LinkedList<MatchPoint>();
	
	public List<MatchPoint> getMatchPoint() {
		return matchpoint;
	}

	public void setMatchPoint(LinkedList<MatchPoint> matchpoint) {
		this.matchpoint = matchpoint;
	}

	
	/**
	 * Returns imgUrl as stored in both branches, empty or not.
	 */
	public String getShowImgUrl(){
		if(TextUtils.isEmpty(imgUrl)){
			return imgUrl;
		}else{
			return imgUrl;
		}
	}
	
	public String getSchemaUrl() {
		return schemaUrl;
	}

	public void setSchemaUrl(String schemaUrl) {
		this.schemaUrl = schemaUrl;
	}

	/**
	 * As a non-static inner class, each instance is tied to an enclosing MatchPointBean and is
	 * created with outer.new MatchPoint().
	 */
	public class MatchPoint{
		public String imgUrl = "";
		public String schemaUrl = "";
		public String qrCode = "";
		public String isShowLogo = "";

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getSchemaUrl() {
			return schemaUrl;
		}

		public void setSchemaUrl(String schemaUrl) {
			this.schemaUrl = schemaUrl;
		}

		public String getQrCode() {
			return qrCode;
		}

		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}

		public String getIsShowLogo() {
			return isShowLogo;
		}

		public void setIsShowLogo(String isShowLogo) {
			this.isShowLogo = isShowLogo;
		}
	}
	
}
