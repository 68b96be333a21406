/*
 * Plain holder for one located position: latitude and longitude kept as text, plus the province,
 * city, dis and street names. Each field is set and read on its own, with no checks.
 */
package com.alrirex.model;

/**
 * 定位结果：经纬度（文本）与省、市、区、街道
 */
public class LocationInfo {
	/**
	 * Coordinates are text, so any comparison or calculation needs parsing first.
	 */
	private String lat;
	private String lng;
	private String province;
	private String city;
	private String dis;
	private String street;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDis() {
		return dis;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
