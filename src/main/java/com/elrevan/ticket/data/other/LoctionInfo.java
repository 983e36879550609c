/*
 * Holds a located place's province, city, area, address and coordinates; only city, longitude and
 * latitude have getters, so the other strings are visible only through toString.
 */
package com.elrevan.ticket.data.other;

/**
 * 定位实体对象
 */

public class LoctionInfo {

	private String province = null;
	private String city = null;
	private String address = null;
	private String area = null;

	private double longitude = 0, latitude = 0;

	/**
	 * Puts every field back to its initial value, nulls and zero coordinates, so the same object
	 * can hold a fresh location.
	 */
	public void clear() {
		province = null;
		city = null;
		address = null;
		area = null;
		longitude = 0;
		latitude = 0;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setCity(String city) {
		this.city = city;
	}


	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Unset strings print as "null" and unset coordinates as 0.0, one labelled field per line.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Province:").append(province).append("\n");
		sb.append("City:").append(city).append("\n");
		sb.append("Area:").append(area).append("\n");
		sb.append("Address:").append(address).append("\n");
		sb.append("Longitude:").append(longitude).append("\n");
		sb.append("Latitude:").append(latitude);
		return sb.toString();
	}
}
