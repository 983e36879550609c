/*
 * Holds one presale voucher as public string fields and exposes it through ICoupon. The date
 * getters cut the part after the first space off sDueTime and iUseStartTime, the price getters
 * divide iReduceEndValue by 100 into decimal text, and the status checks compare iStatus and
 * availableType with the constants. getStatus caches the parsed availableType in a transient field
 * that deserialization resets.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.business.pay.ICoupon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigDecimal;

public class Presell implements UnProguardable, ICoupon, Serializable {
	public static final String STATUS_OK = "1";
	public static final String STATUS_OK_2 = "4";
	public static final String STATUS_USED = "2";
	public static final String STATUS_EXPIRED = "3";
	public static final String AVAILABLE_TYPE_YES = "0";
	public static final String AVAILABLE_TYPE_NO = "1";

	public String iPresellID;				// id
	public String iPresellActivityID;	// 活动id
	public String iPresellType;				// 票种id
	public String sPresellName;				// 名称
	private String sDueTime;					// 到期时间
	public String sVersion;					// 版本
	public String iPaid;						// 支付金额
	public String iBuyOrderId;				// 购买订单id
	public String iReceiveType;				// 获取类型
	public String iUpdateTime;				// 更新时间
	public String iSellPrice;				// 原价
	public String iUseStartTime;			// 使用开始时间
	public String iTimeLimit;				// 时长限制
	public String sCinema;					// 影院id
	public String sMovieList;				// 影片
	public String iLeftCount;				// 还剩张数
	public String iRecvCount;				// 领取张数
	public String iLimitType;				// 票限制类别（用，分隔）
	public String iLimitPrice;				// 票限制价格
	public String iOriPrice;					// 购买金额
	public String iRaiseFund;				// 该订单筹到的款
	public String sBonusDesc;				// 红包金额
	public String sPackageDesc;				// 加价包描述：
	public String sGrouponPicUrl;			// 活动图片
	public String sReceiveTime;			// 领取时间
	public String iStatus;					// 是否可用（1、4 可用 2 已用 3 过期）
	public String iRefundType;				// 退款类型
	public String iToPay;					// 可支付金额
	public String sRichReminder;			// 说明
	public String availableType;
	private String iReduceEndValue;

	/**
	 * -1 means not parsed yet; transient keeps the cache out of the serialized form.
	 */
	private transient int mPresellStatus = -1;

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Java leaves a transient int at 0 after deserializing, which getStatus would take as a
		// cached value, so the -1 sentinel is restored here.
		mPresellStatus = -1;
	}

	/**
	 * Keeps the text before the first space; for example, a value with its first space at index 10
	 * gives its first 10 characters. No space, or a space at index 0, returns the value whole, and
	 * null or empty returns an empty string.
	 */
	private static String extractDate(String original) {
		String result = "";
		if (!TextUtils.isEmpty(original)) {
			result = original;
			int index = result.indexOf(' ');
			if (index > 0) {
				result = result.substring(0, index);
			}
		}
		return result;
	}

	@Override
	public String getDate() {
		return getEndDate();
	}

	public String getEndDate() {
		return extractDate(sDueTime);
	}

	public int getType() {
		return 99;
	}

	@Override
	public String getId() {
		return iPresellID;
	}

	public String getValueId() {
		return null;
	}

	@Override
	public String getName() {
		return sPresellName;
	}

	@Override
	public String getPrice() {
		// Falls back to "0" when iReduceEndValue is null or not a number, because the exception is
		// swallowed. Example: "1250" divided by 100 gives "12.5", and "100" gives "1".
		String sPrice = "0";
		try {
			sPrice = new BigDecimal(iReduceEndValue).divide(new BigDecimal(100)).toString();
		} catch (Exception e) {
		}
		return sPrice;
	}

	public String getReduceEndValue() {
		String sPrice;
		if (iReduceEndValue != null) {
			// Formats hundredths to two decimals, then strips one trailing zero: "1250" gives
			// "12.50" and then "12.5"; "1200" gives "12.00" and then "12.0".
			sPrice = String.format("%.2f", Integer.parseInt(iReduceEndValue) / 100.f);
			if (sPrice.endsWith("0"))
				sPrice = sPrice.substring(0, sPrice.length() - 1);
		} else {
			sPrice = "";
		}
		return sPrice;
	}

	@Override
	public String getViersion() {
		return sVersion;
	}

	@Override
	public String getRuleName() {
		return "";
	}

	public int getCountRange() {
		return 0;
	}

	public String getStartDate() {
		return extractDate(iUseStartTime);
	}

	public boolean hasLimitPrice() {
		return !TextUtils.isEmpty(iLimitPrice) && !"0".equals(iLimitPrice);
	}

	public boolean hasOrderId() {
		return !TextUtils.isEmpty(iBuyOrderId) && !"0".equals(iBuyOrderId);
	}

	public boolean isAvailable() {
		// Only availableType "0" counts as available; any other value, null included, does not.
		return AVAILABLE_TYPE_YES.equals(availableType);
	}

	public boolean isStatusAvailable() {
		return STATUS_OK.equals(iStatus) || STATUS_OK_2.equals(iStatus);
	}

	public boolean isStatusUsed() {
		return STATUS_USED.equals(iStatus);
	}

	public boolean isStatusExpired() {
		return STATUS_EXPIRED.equals(iStatus);
	}

	public boolean shouldWarn() {
		// True for any non-null value other than the exact text "0", so "00" still counts.
		return iReduceEndValue != null && !"0".equals(iReduceEndValue);
	}

	@Override
	public int getStatus() {
		// If availableType is missing or not a number, the parse fails silently, the field stays
		// -1, and the parse is tried again on the next call.
		if (mPresellStatus == -1) {
			try {
				mPresellStatus = Integer.parseInt(availableType);
			} catch (Exception e) {
			}
		}
		return mPresellStatus;
	}
}
