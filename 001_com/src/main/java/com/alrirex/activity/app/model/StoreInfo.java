/*
 * Holds a store's profile as text: its identity, state, contact fields, ratings and page content.
 * The static getList turns one JSON object into a StoreInfo. The class is also nested in StoreCart
 * and StoreCartInfo. Field names double as JSON keys under Gson's default naming, so a renamed
 * field stops receiving its value.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class StoreInfo implements Serializable {

	/**
	 * Every field is a String and defaults to null. That includes the point values and the times,
	 * so any numeric or date handling needs a parse by the caller.
	 */
	private String StoreId;
	private String State;
	private String Name;
	private String RegionId;
	private String StoreRid;
	private String StoreIid;
	private String Logo;
	private String CreateTime;
	private String Mobile;
	private String Phone;
	private String QQ;
	private String WW;
	private String DePoint;
	private String SePoint;
	private String ShPoint;
	private String Honesties;
	private String StateEndTime;
	private String Theme;
	private String Banner;
	private String Announcement;
	private String Description;

	/**
	 * Gson can use this no-argument constructor to create an instance before it assigns fields by
	 * reflection.
	 */
	public StoreInfo() {
		super();
	}

	public StoreInfo(String storeId, String state, String name) {
		super();
	}

	public StoreInfo(String storeId, String state, String name, String regionId) {
		super();
	}

	public StoreInfo(String storeId, String state, String name,
			String regionId, String storeRid) {
		super();
	}

	public StoreInfo(String storeId, String state, String name,
			String regionId, String storeRid, String storeIid) {
		super();
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRegionId() {
		return RegionId;
	}

	public void setRegionId(String regionId) {
		RegionId = regionId;
	}

	public String getStoreRid() {
		return StoreRid;
	}

	public void setStoreRid(String storeRid) {
		StoreRid = storeRid;
	}

	public String getStoreIid() {
		return StoreIid;
	}

	public void setStoreIid(String storeIid) {
		StoreIid = storeIid;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getWW() {
		return WW;
	}

	public void setWW(String wW) {
		WW = wW;
	}

	public String getDePoint() {
		return DePoint;
	}

	public void setDePoint(String dePoint) {
		DePoint = dePoint;
	}

	public String getSePoint() {
		return SePoint;
	}

	public void setSePoint(String sePoint) {
		SePoint = sePoint;
	}

	public String getShPoint() {
		return ShPoint;
	}

	public void setShPoint(String shPoint) {
		ShPoint = shPoint;
	}

	public String getHonesties() {
		return Honesties;
	}

	public void setHonesties(String honesties) {
		Honesties = honesties;
	}

	public String getStateEndTime() {
		return StateEndTime;
	}

	public void setStateEndTime(String stateEndTime) {
		StateEndTime = stateEndTime;
	}

	public String getTheme() {
		return Theme;
	}

	public void setTheme(String theme) {
		Theme = theme;
	}

	public String getBanner() {
		return Banner;
	}

	public void setBanner(String banner) {
		Banner = banner;
	}

	public String getAnnouncement() {
		return Announcement;
	}

	public void setAnnouncement(String announcement) {
		Announcement = announcement;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * Parses a single JSON object, not a list, despite the method's name. For example,
	 * {"StoreId":"3","Name":"Shop"} gives a StoreInfo with those two values and every other field
	 * null. A null argument returns null, and malformed JSON throws JsonSyntaxException.
	 */
	static public StoreInfo getList(String storeInfo) {
		Gson gson = new Gson();

		// For a non-generic target like this, the TypeToken yields the same Type as
		// StoreInfo.class would.
		StoreInfo gsonList = gson.fromJson(storeInfo,
				new TypeToken<StoreInfo>() {
				}.getType());
		return gsonList;

	}

}
