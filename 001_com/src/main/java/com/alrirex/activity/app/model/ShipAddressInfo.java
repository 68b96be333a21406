/*
 * Adds the stored shipping-address record on top of AddressInfo: an id, owner, default flag, alias
 * and contact details. The consignee and mobile accessors override those declared by AddressInfo,
 * so through this type they read and write the two fields declared here.
 */
package com.alrirex.activity.app.model;

public class ShipAddressInfo extends AddressInfo {
	/**
	 * These three are int rather than String, so a key missing from parsed JSON leaves 0. A
	 * non-numeric text value makes Gson parsing fail.
	 */
	private int SAId;
	private int Uid;
	private int IsDefault;
	private String Alias;
	private String Consignee;
	private String Mobile;
	private String Phone;
	private String Email;
	private String ZipCode;

	public int getSAId() {
		return SAId;
	}

	public void setSAId(int sAId) {
		SAId = sAId;
	}

	public int getUid() {
		return Uid;
	}

	public void setUid(int uid) {
		Uid = uid;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	/**
	 * Calls made through an AddressInfo reference still reach this Consignee field, because the
	 * accessor is overridden.
	 */
	@Override
	public String getConsignee() {
		return Consignee;
	}

	@Override
	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	@Override
	public String getMobile() {
		return Mobile;
	}

	@Override
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

}
