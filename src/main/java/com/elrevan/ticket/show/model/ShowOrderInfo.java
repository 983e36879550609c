/*
 * Serializable record of one order: its identifiers, amounts, venue details, tickets and an
 * untyped delivery payload. getDelivery turns that payload into a typed ShowDeliveryAddressInfo
 * the first time it is asked for and caches the result in obdelivery, so later reads skip the
 * conversion. The nested ExtraInfo and ItemPlugin classes are plain holders that hang off the
 * order. The other accessors only return a field or a constant.
 */
package com.elrevan.ticket.show.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ShowOrderInfo implements Serializable{
	/**
	 * Fixing the serial version keeps Java-serialized copies readable as long as the field layout
	 * stays compatible.
	 */
	public static final long serialVersionUID = -5988894227241992965L;

	public String orderNo;
	public String orderContent;
	public String showStatus;
	public int endTime;
	public ExtraInfo extra;
	public String orderStatus;
	public String deliveryMethod;
	public boolean isSplit;

    public String thirdChannel = "";
    public String showId;
    public String businessId;
    public String createTime;
    public String itemId;
    public String itemTitle;
    public String itemPic;
    /**
     * Declared as Object, so it can hold any shape, such as a map, until getDelivery converts it.
     */
    public Object delivery;
    public int ticketsNum;
    public String totalMoney;
    public String realPay;
    public String orderCodeUrl;
    public String orderPwd;
    public String createShowTime;
    public String shouldPay;
    /**
     * Transient, so it is skipped when the order is Java-serialized and is null again after
     * deserialization; getDelivery then rebuilds it from delivery.
     */
    public transient ShowDeliveryAddressInfo obdelivery;


    public String showName;
    public long showStartTime;
    public String passportUserMobile;
    public String paymentStatus;
    public String deliveryMethodName;
    public String showStatusName;

    public String venueName;
    public String venueTel;
    public String areaName;
    public String venueAddress;
    public String detailUrl;
    public String certNo;
    public String voteType;
    public int hasCertNo;
    public String hasIdnumber;
    public String certName;
   public String ticketsAddress;
    public String owner;
    public String nItemPic;
    public List<ItemPlugin> itemPlugin;
    public String venueMobile;
    public String venueId;
    public List<ShowTicketInfo> tickets;


    /**
     * Converts lazily only when nothing is cached yet and there is a payload, so a null delivery
     * returns null.
     */
    public ShowDeliveryAddressInfo getDelivery() {
        if (obdelivery ==null && delivery != null){
            try {
                Gson gson = new Gson();
                // Round-trips through JSON so that whatever structure delivery holds is mapped
                // onto ShowDeliveryAddressInfo by matching field names.
                obdelivery = gson.fromJson(gson.toJson(delivery), ShowDeliveryAddressInfo.class);

            }catch (Exception e){
                // A failed conversion leaves obdelivery null, so the next call tries again instead
                // of caching the failure.
                e.printStackTrace();
            }
        }
        return obdelivery;
    }

    public static class ExtraInfo implements Serializable {
		public String appId;
		public String orderId;
		public String sign;
		public String businessOrderNo;
        public String successUrl;
        public String failureUrl;
        public String cancelUrl;
	}


	public static class ItemPlugin implements Serializable{
        public String name;
        public String url;
    }

	public String getHeadImgUrl() {
		return this.itemPic;
	}
	/**
	 * Returns a one-space string no matter what the order contains.
	 */
	public String getShareUrl() {
		return " ";
	}

}
