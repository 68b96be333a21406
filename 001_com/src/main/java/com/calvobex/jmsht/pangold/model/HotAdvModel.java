/*
 * Holds one record of 33 String fields, each with a getter and setter, plus a static getList that
 * decodes a JSON array into records through Gson. Gson sets the fields directly by exact,
 * case-sensitive name and skips the setters. It ignores JSON keys that match no field, so a
 * renamed field comes back null instead of raising an error. MainActivityModel declares these same
 * 33 names and adds evb, so one JSON array can be decoded into either type.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HotAdvModel {
	private String AdvID;//挂卖编号
	private String AdvIDYL;
	/**
	 * Held as text: any sum or comparison on AdvPrice or NewPrice needs the caller to parse it
	 * first, and that parse fails on null or non-numeric values.
	 */
	private String AdvPrice;
	private String AdvImg;
	private String AdvImgBig;
	private String AuctionTime;//拍卖时间
	private String EnterpriseID;
	private String StationID;//交易所id
	private String SectionID;//款式id
	private String SectionName;//款式名称
	/**
	 * LastModifyUserId and StateId end in Id while StationID and SectionID end in ID; each field
	 * reads only a JSON key with exactly its casing.
	 */
	private String LastModifyUserId;
	private String NewPrice;//最新价格
	private String NewAuctionTime;//最新拍卖时间
	private String StateId;//状态
	private String SerialNum;//序列号
	private String SerialNumNew;//新的序列号
	private String AdvTitle;
	private String FundConft;
	private String FreeID;
	private String FreeState;
	private String DJMoney;
	private String Modulus;
	private String Describe;
	private String ModelID;
	private String IsHide;
	private String AdvNumber;
	private String ReturnMoney;
	private String TypeName;
	private String AdvCount;
	private String TopType;	
	private String Clicks;//点赞数
	private String QID;//问卷编号
	private String IsSurvey;//是否有调查问卷
	public String getAdvID() {
		return AdvID;
	}
	public void setAdvID(String advID) {
		AdvID = advID;
	}
	public String getAdvIDYL() {
		return AdvIDYL;
	}
	public void setAdvIDYL(String advIDYL) {
		AdvIDYL = advIDYL;
	}
	public String getAdvPrice() {
		return AdvPrice;
	}
	public void setAdvPrice(String advPrice) {
		AdvPrice = advPrice;
	}
	public String getAdvImg() {
		return AdvImg;
	}
	public void setAdvImg(String advImg) {
		AdvImg = advImg;
	}
	public String getAdvImgBig() {
		return AdvImgBig;
	}
	public void setAdvImgBig(String advImgBig) {
		AdvImgBig = advImgBig;
	}
	public String getAuctionTime() {
		return AuctionTime;
	}
	public void setAuctionTime(String auctionTime) {
		AuctionTime = auctionTime;
	}
	public String getEnterpriseID() {
		return EnterpriseID;
	}
	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
	}
	public String getStationID() {
		return StationID;
	}
	public void setStationID(String stationID) {
		StationID = stationID;
	}
	public String getSectionID() {
		return SectionID;
	}
	public void setSectionID(String sectionID) {
		SectionID = sectionID;
	}
	public String getSectionName() {
		return SectionName;
	}
	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}
	public String getLastModifyUserId() {
		return LastModifyUserId;
	}
	public void setLastModifyUserId(String lastModifyUserId) {
		LastModifyUserId = lastModifyUserId;
	}
	public String getNewPrice() {
		return NewPrice;
	}
	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}
	public String getNewAuctionTime() {
		return NewAuctionTime;
	}
	public void setNewAuctionTime(String newAuctionTime) {
		NewAuctionTime = newAuctionTime;
	}
	public String getStateId() {
		return StateId;
	}
	public void setStateId(String stateId) {
		StateId = stateId;
	}
	public String getSerialNum() {
		return SerialNum;
	}
	public void setSerialNum(String serialNum) {
		SerialNum = serialNum;
	}
	public String getSerialNumNew() {
		return SerialNumNew;
	}
	public void setSerialNumNew(String serialNumNew) {
		SerialNumNew = serialNumNew;
	}
	public String getAdvTitle() {
		return AdvTitle;
	}
	public void setAdvTitle(String advTitle) {
		AdvTitle = advTitle;
	}
	public String getFundConft() {
		return FundConft;
	}
	public void setFundConft(String fundConft) {
		FundConft = fundConft;
	}
	public String getFreeID() {
		return FreeID;
	}
	public void setFreeID(String freeID) {
		FreeID = freeID;
	}
	public String getFreeState() {
		return FreeState;
	}
	public void setFreeState(String freeState) {
		FreeState = freeState;
	}
	public String getDJMoney() {
		return DJMoney;
	}
	public void setDJMoney(String dJMoney) {
		DJMoney = dJMoney;
	}
	public String getModulus() {
		return Modulus;
	}
	public void setModulus(String modulus) {
		Modulus = modulus;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getModelID() {
		return ModelID;
	}
	public void setModelID(String modelID) {
		ModelID = modelID;
	}
	public String getIsHide() {
		return IsHide;
	}
	public void setIsHide(String isHide) {
		IsHide = isHide;
	}
	public String getAdvNumber() {
		return AdvNumber;
	}
	public void setAdvNumber(String advNumber) {
		AdvNumber = advNumber;
	}
	public String getReturnMoney() {
		return ReturnMoney;
	}
	public void setReturnMoney(String returnMoney) {
		ReturnMoney = returnMoney;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getAdvCount() {
		return AdvCount;
	}
	public void setAdvCount(String advCount) {
		AdvCount = advCount;
	}
	public String getTopType() {
		return TopType;
	}
	public void setTopType(String topType) {
		TopType = topType;
	}
	public String getClicks() {
		return Clicks;
	}
	public void setClicks(String clicks) {
		Clicks = clicks;
	}
	public String getQID() {
		return QID;
	}
	public void setQID(String qID) {
		QID = qID;
	}
	public String getIsSurvey() {
		return IsSurvey;
	}
	public void setIsSurvey(String isSurvey) {
		IsSurvey = isSurvey;
	}
	/**
	 * With input [{"AdvID":"7","AdvPrice":"9.5"}] this returns one record with AdvID "7", AdvPrice
	 * "9.5" and the other 31 fields null. "[]" gives an empty list, and null or empty input gives
	 * null. A top-level JSON object or malformed text throws JsonSyntaxException.
	 */
	public static List<HotAdvModel> getList(String str) {
		// A fresh Gson per call, so nothing carries over between calls.
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps List<HotAdvModel> at runtime, so Gson builds
		// HotAdvModel elements instead of generic maps.
		Type type = new TypeToken<List<HotAdvModel>>(){}.getType();
		List<HotAdvModel> list = gson.fromJson(str, type);
		return list;
	}
	
}
