/*
 * Holds one record of 34 String fields, the 33 of HotAdvModel plus evb, each with a getter and
 * setter, plus a static getList that decodes a JSON array into records through Gson. Gson sets the
 * fields directly by exact, case-sensitive name and ignores JSON keys that match no field, so a
 * renamed field comes back null instead of raising an error. Keys absent from the JSON leave their
 * fields null. Every value, prices and counts included, stays text for the caller to convert.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MainActivityModel {
	
	/**
	 * The only field with no counterpart in HotAdvModel; being lowercase, it matches only a JSON
	 * key spelled evb.
	 */
	private String evb;//账户
	public void setEvb(String evb) {
		this.evb = evb;
	}

	public String getEvb() {
		return evb;
	}
	private String AdvID;
	private String AdvIDYL;//挂卖编号
	/**
	 * Held as text: arithmetic on AdvPrice or NewPrice needs the caller to parse it first, which
	 * fails on null or non-numeric values.
	 */
	private String AdvPrice;
	private String AdvImg;
	private String AdvImgBig;
	private String AuctionTime;//拍卖时间
	private String EnterpriseID;
	private String StationID;//交易所id
	private String SectionID;//款式id
	private String SectionName;//款式名称
	private String LastModifyUserId;
	/**
	 * Ends in Id while StationID and SectionID end in ID; each field reads only a JSON key with
	 * exactly that casing.
	 */
	private String StateId;//状态
	private String SerialNum;//序列号
	private String SerialNumNew;//新的序列号

	private String AdvTitle;//股交所值
	private String FundConft;//金额类型
	private String FreeID;//是否关注型
	private String FreeState;//如果是关注型的是否已经关注
	private String DJMoney;
	private String Modulus;//模数
	private String Describe;//描述
	private String ModelID;
	/**
	 * Capital I; GetAllOpenModel declares isHide, so the two classes read differently spelled JSON
	 * keys.
	 */
	private String IsHide;//0广告1资讯
	private String AdvNumber;//卖出编号
	private String ReturnMoney;
	private String TypeName;//分类
	private String AdvCount;//广告数
	private String TopType;	//1股金股交所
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
	 * Declared after the other accessors; Gson maps by name, not position, so these two fill like
	 * the fields above.
	 */
	private String NewAuctionTime;
	private String NewPrice;
	public String getNewAuctionTime() {
		return NewAuctionTime;
	}
	public void setNewAuctionTime(String newAuctionTime) {
		NewAuctionTime = newAuctionTime;
	}
	public String getNewPrice() {
		return NewPrice;
	}
	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}
	/**
	 * With input [{"evb":"a1","NewPrice":"12"}] this returns one record with evb "a1", NewPrice
	 * "12" and the other 32 fields null. "[]" gives an empty list, and null or empty input gives
	 * null. A top-level JSON object or malformed text throws JsonSyntaxException.
	 */
	public static List<MainActivityModel> getList(String str) {
		// A new Gson on each call, so no state is shared between calls.
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps List<MainActivityModel> at runtime, so Gson
		// builds model elements instead of generic maps.
		Type type = new TypeToken<List<MainActivityModel>>(){}.getType();
		List<MainActivityModel> list = gson.fromJson(str, type);
		return list;
	}
	
}
