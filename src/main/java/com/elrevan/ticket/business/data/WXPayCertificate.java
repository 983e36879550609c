package com.elrevan.ticket.business.data;

import com.pribero.sdk.build.UnProguardable;

/**
 * Fields passed to WeChat Pay; the signing fields hold values only when return_code is SUCCESS.
 */
public class WXPayCertificate implements UnProguardable {
	//这部分为微信支付 必传信息
	public String appid;// 应用id
	public String noncestr;// 随机字串
	public String partnerid;// 商户id
	public String prepayid;// 预付款号
	public String sign;// 签名
	public String timestamp;// 时间戳

	public String return_code;// 若返回SUCCESS，则以下内容有值
	public String return_msg;// 失败时，返回描述

	//微信支付返回码
	public int paymentStatus;
}
