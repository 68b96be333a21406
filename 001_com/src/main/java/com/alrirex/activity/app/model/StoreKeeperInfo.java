/*
 * Holds a store keeper's record: store id, type, name, id card and address, all as text. The
 * static getList parses one JSON object into it with Gson. Its keys must match the capitalised
 * field names.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class StoreKeeperInfo implements Serializable {

	private String StoreId;
	private String Type;
	private String Name;
	private String IdCard;
	private String Address;

	public StoreKeeperInfo() {
		super();
	}

	public StoreKeeperInfo(String address, String idCard, String name) {
		super();
	}

	public StoreKeeperInfo(String address, String idCard, String name,
			String storeId) {
		super();
	}

	public StoreKeeperInfo(String address, String idCard, String name,
			String storeId, String type) {
		super();
	}

	public StoreKeeperInfo(String address, String idCard, String name,
			String storeId, String type, String cardImg) {
		super();
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Returns one StoreKeeperInfo, not a list. For example, {"Name":"A","Type":"1"} fills Name and
	 * Type and leaves the other three fields null. A null argument gives null, and malformed JSON
	 * throws JsonSyntaxException.
	 */
	static public StoreKeeperInfo getList(String storeKeeperInfo) {
		Gson gson = new Gson();

		StoreKeeperInfo gsonList = gson.fromJson(storeKeeperInfo,
				new TypeToken<StoreKeeperInfo>() {
				}.getType());
		return gsonList;

	}

}
