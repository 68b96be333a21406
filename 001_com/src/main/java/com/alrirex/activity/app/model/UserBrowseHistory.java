/*
 * Represents one product entry in a user's browse history (identifiers, name, prices, flags,
 * counts, star tallies and the time it was added) and parses a JSON array of such entries with
 * Gson. getList turns the array text into a List of these objects, and Gson fills their fields by
 * reflection. The setters therefore serve only code that builds or edits entries by hand. Every
 * value, prices and counts included, is a String.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class UserBrowseHistory implements Serializable{  
    
	/**
	 * Gson matches JSON keys to these field names exactly, case included, so "Pid", "PSN" and
	 * "SKUGid" must arrive spelled that way.
	 */
	private String Pid;
	private String PSN;
	private String CateId;
	private String BrandId;
	private String StoreId;
	private String StoreCid;
	private String StoreSTid;
	private String SKUGid;
	private String Name;
	/**
	 * Prices are text, so "39.9" and "39.90" are unequal as strings, and callers must parse them
	 * before doing any arithmetic.
	 */
	private String ShopPrice;
	private String MarketPrice;
	private String CostPrice;
	private String State;
	/**
	 * IsBest, IsHot and IsNew are flags stored as text, and no value is checked here.
	 */
	private String IsBest;
	private String IsHot;
	private String IsNew;
	private String DisplayOrder;
	private String Weight;
	private String ShowImg;
	
	private String SaleCount;
	private String VisitCount;
	private String ReviewCount;
	/**
	 * Star1 through Star5 are five separate counts, so any total or average has to be computed by
	 * the caller after parsing each one.
	 */
	private String Star1;
	private String Star2;
	private String Star3;
	private String Star4;
	private String Star5;
	
	/**
	 * Kept as the raw text received; no date parsing happens here.
	 */
	private String AddTime;
	
    
    /**
     * Parses a JSON array into a List of entries in array order. The TypeToken is needed because
     * List<UserBrowseHistory>.class can't be written; it tells Gson to build each element as a
     * UserBrowseHistory rather than a generic map. Null or empty input gives null rather than an
     * empty list, and malformed text throws JsonSyntaxException.
     */
    public static List<UserBrowseHistory> getList(String json) {  
		Gson gson = new Gson();
		
		Type type = new TypeToken<List<UserBrowseHistory>>() {
		}.getType();

		List<UserBrowseHistory> cfg = gson.fromJson(json, type);
		return cfg;
	}
    
    /**
     * Gson calls this for each array element before setting that element's fields directly.
     */
    public UserBrowseHistory() {
		super();
	}

	public UserBrowseHistory(String pid2, String pSN2, String cateId2) {
	}

	public UserBrowseHistory(String pid2, String pSN2, String cateId2,
			String brandId2) {
	}

	public UserBrowseHistory(String pid2, String pSN2, String cateId2,
			String brandId2, String storeId2) {
	}

	public UserBrowseHistory(String pid2, String pSN2, String cateId2,
			String brandId2, String storeId2, String storeCid2) {
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

	public String getPSN() {
		return PSN;
	}

	public void setPSN(String pSN) {
		PSN = pSN;
	}

	public String getCateId() {
		return CateId;
	}

	public void setCateId(String cateId) {
		CateId = cateId;
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreCid() {
		return StoreCid;
	}

	public void setStoreCid(String storeCid) {
		StoreCid = storeCid;
	}

	public String getStoreSTid() {
		return StoreSTid;
	}

	public void setStoreSTid(String storeSTid) {
		StoreSTid = storeSTid;
	}

	public String getSKUGid() {
		return SKUGid;
	}

	public void setSKUGid(String sKUGid) {
		SKUGid = sKUGid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getShopPrice() {
		return ShopPrice;
	}

	public void setShopPrice(String shopPrice) {
		ShopPrice = shopPrice;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	public String getCostPrice() {
		return CostPrice;
	}

	public void setCostPrice(String costPrice) {
		CostPrice = costPrice;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getIsBest() {
		return IsBest;
	}

	public void setIsBest(String isBest) {
		IsBest = isBest;
	}

	public String getIsHot() {
		return IsHot;
	}

	public void setIsHot(String isHot) {
		IsHot = isHot;
	}

	public String getIsNew() {
		return IsNew;
	}

	public void setIsNew(String isNew) {
		IsNew = isNew;
	}

	public String getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		DisplayOrder = displayOrder;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getShowImg() {
		return ShowImg;
	}

	public void setShowImg(String showImg) {
		ShowImg = showImg;
	}

	public String getSaleCount() {
		return SaleCount;
	}

	public void setSaleCount(String saleCount) {
		SaleCount = saleCount;
	}

	public String getVisitCount() {
		return VisitCount;
	}

	public void setVisitCount(String visitCount) {
		VisitCount = visitCount;
	}

	public String getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(String reviewCount) {
		ReviewCount = reviewCount;
	}

	public String getStar1() {
		return Star1;
	}

	public void setStar1(String star1) {
		Star1 = star1;
	}

	public String getStar2() {
		return Star2;
	}

	public void setStar2(String star2) {
		Star2 = star2;
	}

	public String getStar3() {
		return Star3;
	}

	public void setStar3(String star3) {
		Star3 = star3;
	}

	public String getStar4() {
		return Star4;
	}

	public void setStar4(String star4) {
		Star4 = star4;
	}

	public String getStar5() {
		return Star5;
	}

	public void setStar5(String star5) {
		Star5 = star5;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	
}
