/*
 * Holds one product returned by a search as flat string fields: the product's basic record plus a
 * deduct-point value and the store's name. Every method is a getter or setter that copies a
 * reference with no checks, so unset fields read as null. It has no JSON parser of its own. It
 * implements Serializable with only String fields, so default Java serialization covers all of it.
 * Its field names differ in case from ProductInfo: "PSN" and "Pid" here against "psn" and "pid"
 * there, so a name-based mapper would not pair them.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

/**
 * 搜索的商品，包含所有信息
 */
public class ProductSearch implements Serializable {
	/**
	 * 1 商品基本信息
	 */

	private String Pid;

	/**
	 * PSN is upper case here, so copying from ProductInfo means passing getPsn into setPSN by
	 * hand.
	 */
	private String PSN;

	private String CateId;

	private String BrandId;

	private String StoreId;

	private String StoreCid;

	private String StoreSTid;

	private String SKUGid;

	private String Name;

	/**
	 * Price fields are strings, and compareTo puts "9.00" after "10.00". Sorting search results by
	 * price needs numeric parsing first.
	 */
	private String ShopPrice;

	private String MarketPrice;

	private String CostPrice;

	private String Point;

	/**
	 * DeductPoint has no counterpart in ProductInfo, so it stays null when fields are copied over
	 * from one.
	 */
	private String DeductPoint;

	private String State;

	private String IsBest;

	private String IsHot;

	private String IsNew;

	private String DisplayOrder;

	private String Weight;

	/**
	 * ShowImg sits after Weight here rather than after Name as in ProductInfo. Field order does
	 * not matter to Java serialization or to name-based mapping; only the names do.
	 */
	private String ShowImg;

	/**
	 * Counters are text as well. Integer.parseInt throws NumberFormatException on null, so check
	 * for null before adding them up.
	 */
	private String SaleCount;

	private String VisitCount;

	private String ReviewCount;

	private String Star1;

	private String Star2;

	private String Star3;

	private String Star4;

	private String Star5;

	private String AddTime;

	/**
	 * 2 商品店铺信息
	 */
	private String StoreName;

	/**
	 * StoreName is the only store field kept with the product. No other store details are held
	 * here.
	 */
	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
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

	public void setPSN(String PSN) {
		this.PSN = PSN;
	}

	public String getCateId() {
		return CateId;
	}

	public void setCateId(String CateId) {
		this.CateId = CateId;
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String BrandId) {
		this.BrandId = BrandId;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String StoreId) {
		this.StoreId = StoreId;
	}

	public String getStoreCid() {
		return StoreCid;
	}

	public void setStoreCid(String StoreCid) {
		this.StoreCid = StoreCid;
	}

	public String getStoreSTid() {
		return StoreSTid;
	}

	public void setStoreSTid(String StoreSTid) {
		this.StoreSTid = StoreSTid;
	}

	public String getSKUGid() {
		return SKUGid;
	}

	public void setSKUGid(String SKUGid) {
		this.SKUGid = SKUGid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getShopPrice() {
		return ShopPrice;
	}

	public void setShopPrice(String ShopPrice) {
		this.ShopPrice = ShopPrice;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String MarketPrice) {
		this.MarketPrice = MarketPrice;
	}

	public String getCostPrice() {
		return CostPrice;
	}

	public void setCostPrice(String CostPrice) {
		this.CostPrice = CostPrice;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String Point) {
		this.Point = Point;
	}

	public String getDeductPoint() {
		return DeductPoint;
	}

	public void setDeductPoint(String DeductPoint) {
		this.DeductPoint = DeductPoint;
	}

	public String getState() {
		return State;
	}

	public void setState(String State) {
		this.State = State;
	}

	public String getIsBest() {
		return IsBest;
	}

	public void setIsBest(String IsBest) {
		this.IsBest = IsBest;
	}

	public String getIsHot() {
		return IsHot;
	}

	public void setIsHot(String IsHot) {
		this.IsHot = IsHot;
	}

	public String getIsNew() {
		return IsNew;
	}

	public void setIsNew(String IsNew) {
		this.IsNew = IsNew;
	}

	public String getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(String DisplayOrder) {
		this.DisplayOrder = DisplayOrder;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String Weight) {
		this.Weight = Weight;
	}

	public String getShowImg() {
		return ShowImg;
	}

	public void setShowImg(String ShowImg) {
		this.ShowImg = ShowImg;
	}

	public String getSaleCount() {
		return SaleCount;
	}

	public void setSaleCount(String SaleCount) {
		this.SaleCount = SaleCount;
	}

	public String getVisitCount() {
		return VisitCount;
	}

	public void setVisitCount(String VisitCount) {
		this.VisitCount = VisitCount;
	}

	public String getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(String ReviewCount) {
		this.ReviewCount = ReviewCount;
	}

	public String getStar1() {
		return Star1;
	}

	public void setStar1(String Star1) {
		this.Star1 = Star1;
	}

	public String getStar2() {
		return Star2;
	}

	public void setStar2(String Star2) {
		this.Star2 = Star2;
	}

	public String getStar3() {
		return Star3;
	}

	public void setStar3(String Star3) {
		this.Star3 = Star3;
	}

	public String getStar4() {
		return Star4;
	}

	public void setStar4(String Star4) {
		this.Star4 = Star4;
	}

	public String getStar5() {
		return Star5;
	}

	public void setStar5(String Star5) {
		this.Star5 = Star5;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}
}
