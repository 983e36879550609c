/*
 * Declares the greenDAO column mapping of the ORDER_NOTIFY table for OrderNotify entities keyed by
 * a String. Each Property gives its ordinal, Java type, property name, whether it is the primary
 * key, and the column name; the ordinals 0 to 12 follow the column order.
 */
package com.elrevan.ticket.business.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class OrderNotifyDao extends AbstractDao<OrderNotify, String> {

	public static class Properties {
		/**
		 * cdKey is the only primary-key property, so there is one row per CD_KEY value.
		 */
		public final static Property cdKey=new Property(0, String.class, "cdKey", true, "CD_KEY");
		public final static Property  userId=new Property(1, String.class , "userId", false, "USER_ID");
		public final static Property  movieName =new Property(2, String.class , "movieName", false, "MOVIE_NAME");
		public final static Property cinemaName=new Property(3, String.class , "cinemaName", false, "CINEMA_NAME");
		/**
		 * Boxed Long and Integer types, here and for movieLong, let these columns hold null.
		 */
		public final static Property  expiredTime =new Property(4, Long.class , "expiredTime", false, "EXPIRED_TIME");
		/**
		 * Its property name is spelled QRCodeUrl, unlike the constant qrCodeUrl; the column is
		 * QRCODE_URL.
		 */
		public final static Property qrCodeUrl=new Property(5, String.class, "QRCodeUrl", false, "QRCODE_URL");
		public final static Property status=new Property(6, String.class, "status", false, "STATUS");
		public final static Property  phone =new Property(7, String.class , "phone", false, "PHONE");
		public final static Property  movieLong =new Property(8, Integer.class , "movieLong", false, "MOVIE_LONG");
		public final static Property  movieId =new Property(9, String.class , "movieId", false, "MOVIE_ID");
		public final static Property shareUrl=new Property(10, String.class, "shareUrl", false, "SHARE_URL");
		public final static Property posterUrl=new Property(11, String.class, "posterUrl", false, "POSTER_URL");
		public final static Property imageUrl=new Property(12, String.class, "imageUrl", false, "IMAGE_URL");
	}

	public final static String TABLENAME = "ORDER_NOTIFY";
}
