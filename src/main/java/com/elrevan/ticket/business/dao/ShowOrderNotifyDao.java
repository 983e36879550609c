/*
 * Declares greenDAO metadata for the SHOW_ORDER_NOTIFY table of ShowOrderNotify entities with
 * String keys. Sixteen properties, ordinals 0 to 15, each pair a Java property name with its
 * upper-case column; the numeric ones (expiredTime, hasCertNo, qrcodeNum) use boxed Long so they
 * may be null.
 */
package com.elrevan.ticket.business.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class ShowOrderNotifyDao extends AbstractDao<ShowOrderNotify, String> {

	public static class Properties {

		/**
		 * orderNo is the only primary key, so there is one row per order number.
		 */
		public final static Property orderNo=new Property(0, String.class, "orderNo", true, "ORDER_NO");
		public final static Property itemTitle=new Property(1, String.class, "itemTitle", false, "ITEM_TITLE");
		public final static Property areaName=new Property(2, String.class, "areaName", false, "AREA_NAME");
		public final static Property venueName=new Property(3, String.class, "venueName", false, "VENUE_NAME");
		public final static Property expiredTime=new Property(4, Long.class, "expiredTime", false, "EXPIRED_TIME");
		public final static Property certName=new Property(5, String.class, "certName", false, "CERT_NAME");
		public final static Property certNo=new Property(6, String.class, "certNo", false, "CERT_NO");
		/**
		 * Kept as a nullable Long column rather than a boolean.
		 */
		public final static Property hasCertNo=new Property(7, Long.class, "hasCertNo", false, "HAS_CERT_NO");
		public final static Property phone=new Property(8, String.class, "phone", false, "PHONE");
		public final static Property orderPwd=new Property(9, String.class, "orderPwd", false, "ORDER_PWD");
		public final static Property deliveryMethod=new Property(10, String.class, "deliveryMethod", false, "DELIVERY_METHOD");
		public final static Property status=new Property(11, String.class, "status", false, "STATUS");
		public final static Property seatName=new Property(12, String.class, "seatName", false, "SEAT_NAME");
		/**
		 * Property name QRCodeUrl and column QRCODE_URL, the same pairing as in OrderNotifyDao.
		 */
		public final static Property qrCodeUrl=new Property(13, String.class, "QRCodeUrl", false, "QRCODE_URL");
		/**
		 * USER_ID has the same name and String type here as in ORDER_NOTIFY.
		 */
		public final static Property userId=new Property(14, String.class , "userId", false, "USER_ID");
		public final static Property qrcodeNum=new Property(15, Long.class , "qrcodeNum", false, "QRCODE_NUM");
	}

	public final static String TABLENAME = "SHOW_ORDER_NOTIFY";
}
