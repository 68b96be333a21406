/*
 * Holds one login result as seven String fields and decodes a JSON array of them with Gson in
 * getList. Gson writes the fields by exact name without calling the plain setters, and any key
 * missing from the JSON leaves its field null.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LoginModel {
private String ProvinceID;//省
private String CityID;//市
private String MemberID;//会员编号
private String MemberLevel;//生效或者未生效状态
private String Account;//帐号
private String MemberName;
/**
 * Spelled StationId here, not StationID as in GetAllOpenModel and HotAdvModel, so the JSON key
 * must end in a lowercase d.
 */
private String StationId;//交易所编号
public String getStationId() {
	return StationId;
}
public void setStationId(String stationId) {
	StationId = stationId;
}
public String getAccount() {
	return Account;
}
public void setAccount(String account) {
	Account = account;
}
public String getCityID() {
	return CityID;
}
public void setCityID(String cityID) {
	CityID = cityID;
}
public String getMemberID() {
	return MemberID;
}
public void setMemberID(String memberID) {
	MemberID = memberID;
}
public String getMemberLevel() {
	return MemberLevel;
}
public void setMemberLevel(String memberLevel) {
	MemberLevel = memberLevel;
}

public String getMemberName() {
	return MemberName;
}

public void setMemberName(String memberName) {
	MemberName = memberName;
}
public String getProvinceID() {
	return ProvinceID;
}
public void setProvinceID(String provinceID) {
	ProvinceID = provinceID;
}
/**
 * Returns null for null or empty input and throws JsonSyntaxException when the text is not a JSON
 * array.
 */
public static List<LoginModel> getList(String str) {		
    Gson gson = new Gson();		
    Type type = new TypeToken<List<LoginModel>>(){}.getType();		
    List<LoginModel> list = gson.fromJson(str, type);		
    return list;
}

}
