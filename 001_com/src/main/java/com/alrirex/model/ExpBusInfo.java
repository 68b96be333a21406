/*
 * Holds one cart line as eleven text fields, filled either through setters or from a map. Price,
 * count and limit stay text, so any arithmetic needs parsing by the caller.
 */
package com.alrirex.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One cart entry of the experience mall, kept by BusManager as a string map. toMap() and the
 * map constructor use the same keys, so an entry read back from the stored list equals the one
 * written.
 */
public class ExpBusInfo {
	private String id;
	private String goodsId;
	private String storeId;
	private String storeName;
	private String goodsName;
	private String price;
	private String buyCount;
	private String imageUrl;
	private String phone;
	private String sku;
	private String limitNum;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public ExpBusInfo() {
	}

	/**
	 * A missing key leaves its field null; no value is parsed or checked.
	 */
	public ExpBusInfo(Map<String, String> map) {
		id = map.get("id");
		goodsId = map.get("goodsId");
		storeId = map.get("storeId");
		storeName = map.get("storeName");
		goodsName = map.get("goodsName");
		price = map.get("price");
		buyCount = map.get("buyCount");
		imageUrl = map.get("imageUrl");
		phone = map.get("phone");
		sku = map.get("sku");
		limitNum = map.get("limitNum");
	}

	/**
	 * Every key except limitNum is written even when its value is null. limitNum is added only
	 * when it is set, and because the map constructor reads a missing key as null, both forms
	 * rebuild an equal object.
	 */
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("goodsId", goodsId);
		map.put("storeId", storeId);
		map.put("storeName", storeName);
		map.put("goodsName", goodsName);
		map.put("price", price);
		map.put("buyCount", buyCount);
		map.put("imageUrl", imageUrl);
		map.put("phone", phone);
		map.put("sku", sku);
		if (limitNum != null)
			map.put("limitNum", limitNum);
		return map;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * Stays null unless set, either from a map that has the key or through the setter.
	 */
	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}
}
