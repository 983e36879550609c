/*
 * Holds the parameters of one payment order. The constructor fills the app id, order number,
 * amount and display text. Every other field starts at an empty string, 0, -1 or a fixed default,
 * and changes only through a setter, which stores the value as given without checks.
 */
package com.elrevan.paysdk.beans;

/**
 * Description: 支付参数对象
 */

public class PayBean {
    /**
     * Codes this class names for paymentType. They are a separate numbering from the 1, 3 and 8
     * that PayTypeController.getPayType returns.
     */
    public static final int PaymentTypeALI = 5;
    public static final int PaymentTypeHI = 2;
    public static final int PaymentTypeWX = 4;

    private String appId = "";                   // 商家ID
    private String businessOrderNo = "";         // 订单ID
    /**
     * Whole fen, so an amount of 12.34 is stored as 1234; being an int, it tops out at 2147483647.
     */
    private int moneyBaseFen = 0;                   // 支付总金额(单位： 分)
    private String showInfo = "";                      // 商品名称
    /**
     * Stays -1 until setPaymentType is called.
     */
    private int paymentType = -1;                 // 支付类型
    /**
     * Optional fields default to empty strings, not null, so getters return an empty string until
     * set.
     */
    private String mobile = "";                        // 设置充值券的发送手机号
    private String cardId = "";                        // 优惠券ID
    /**
     * Kept in fen too, so a 5.00 coupon is 500.
     */
    private int cardPrice = 0;                      // 融合优惠券面额（单位： 分）
    private String timeExpire = "";                    // 支付过期时间
    private String goodsTag = "";                      // 商品标记
    private String orderSrc = "8";          // 	订单来源 ，默认8
    private String orderEncrypt = "";               //支付签名

    private String openId = "";
    private String businessId = "";
    private String paymentMode = "APP";      // 支付模式，默认APP

    /**
     * None of the arguments is checked, so null or a negative amount is stored unchanged.
     */
    public PayBean(String app_id, String businessOrderNo, int moneyBaseFen, String showInfo) {
        this.appId = app_id;
        this.businessOrderNo = businessOrderNo;
        this.moneyBaseFen = moneyBaseFen;
        this.showInfo = showInfo;
    }

    public int getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(int cardPrice) {
        this.cardPrice = cardPrice;
    }

    // =========== Getter和Setter ==============

    public String getOrderEncrypt() {
        return orderEncrypt;
    }

    public void setOrderEncrypt(String orderEncrypt) {
        this.orderEncrypt = orderEncrypt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBusinessOrderNo() {
        return businessOrderNo;
    }

    public void setBusinessOrderNo(String businessOrderNo) {
        this.businessOrderNo = businessOrderNo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getMoneyBaseFen() {
        return moneyBaseFen;
    }

    public void setMoneyBaseFen(int moneyBaseFen) {
        this.moneyBaseFen = moneyBaseFen;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }
}
