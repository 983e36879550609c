/*
 * Stores a contact's id, name, card id, user id, remarks, flags and add/update dates, and offers
 * helpers that encrypt or decrypt a string with the app key from Constant through SimpleCrypto.
 * The helpers neither read nor write any field, so callers pass values in and store the results
 * themselves.
 */
package com.elrevan.ticket.data.beans;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;
import com.pribero.sdk.utils.SimpleCrypto;
import com.elrevan.ticket.show.Constant;

import java.io.Serializable;
import java.sql.Date;

/**
 * ===============Description===============
 *
 * @desc 常用联系人实体类
 * ===============Description===============
 */
public class PeopleBean implements UnProguardable, Serializable, Cloneable {
	public String id;
	public String name;
	public String cardId;
	public String userId;
	public String remarks;
	public boolean isUser;
	public Date addDate;
	public Date updataDate;
	public int chooseId;

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same Date objects with the
	 * original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public boolean isUser() {
		return isUser;
	}

	public void setUser(boolean isUser) {
		this.isUser = isUser;
	}

	public Date getAddDate() {
		return addDate;
	}

	public void setAddDate(Date addDate) {
		this.addDate = addDate;
	}

	/**
	 * @方法描述：解密
	 */
	public String setDecrypt(String noEncrypt) {
		// Starts as the input, so an empty input, or any exception from key lookup or decryption,
		// returns the text unchanged.
		String noDecrypt = noEncrypt;
		try {
			if (!TextUtils.isEmpty(noEncrypt)) {
				String key = Constant.getAppKey();
				noDecrypt = SimpleCrypto.decrypt(key, noEncrypt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noDecrypt;
	}

	/**
	 * @方法描述：加密
	 */
	public String setEncrypt(String noDecrypt) {
		// Same fallback as setDecrypt: an empty input or a failed encryption returns the argument
		// as given.
		String encryptby = noDecrypt;
		try {
			if (!TextUtils.isEmpty(noDecrypt)) {
				String key = Constant.getAppKey();
				encryptby = SimpleCrypto.encrypt(key, noDecrypt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptby;
	}

	public Date getUpdataDate() {
		return updataDate;
	}

	public void setUpdataDate(Date updataDate) {
		this.updataDate = updataDate;
	}
}
