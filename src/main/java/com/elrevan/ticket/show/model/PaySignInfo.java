package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * Signed pay parameters for an order, read at the top level of the body. The WeChat reply fills
 * nonceStr, partnerId, prepayId, timeStamp and sign; the Alipay reply fills payInfo and sign.
 */
public class PaySignInfo implements Serializable {

    /**
     * These four come only in the WeChat reply and stay null for Alipay. The sign comes in both
     * replies.
     */
    public String nonceStr;
    public String partnerId;
    public String prepayId;
    public String timeStamp;
    public String sign;
    /**
     * Alipay order string, to which the sign is appended.
     */
    public String payInfo;
}
