/*
 * Holds one store rank as text: id, title, avatar, lower and upper honesties bounds, and a product
 * count. The static getList uses Gson to turn a single JSON object into it. Fields Gson does not
 * find in the JSON stay null.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class StoreRankInfo implements Serializable {

	private String StoreRid;
	private String Title;
	private String Avatar;
	/**
	 * The bounds are strings, so a range check needs parsing first; compared as text, "100" sorts
	 * before "20".
	 */
	private String HonestiesLower;
	private String HonestiesUpper;
	private String ProductCount;

	/**
	 * Parses the JSON object passed as UaseInfo into one StoreRankInfo. A null argument gives
	 * null, and malformed JSON throws JsonSyntaxException. For example,
	 * {"Title":"Gold","ProductCount":50} gives Title "Gold" and ProductCount "50".
	 */
	static public StoreRankInfo getList(String UaseInfo) {
		Gson gson = new Gson();

		StoreRankInfo gsonList = gson.fromJson(UaseInfo,
				new TypeToken<StoreRankInfo>() {
				}.getType());
		return gsonList;

	}

	public String getStoreRid() {
		return StoreRid;
	}

	public void setStoreRid(String storeRid) {
		StoreRid = storeRid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getHonestiesLower() {
		return HonestiesLower;
	}

	public void setHonestiesLower(String honestiesLower) {
		HonestiesLower = honestiesLower;
	}

	public String getHonestiesUpper() {
		return HonestiesUpper;
	}

	public void setHonestiesUpper(String honestiesUpper) {
		HonestiesUpper = honestiesUpper;
	}

	public String getProductCount() {
		return ProductCount;
	}

	public void setProductCount(String productCount) {
		ProductCount = productCount;
	}

}
