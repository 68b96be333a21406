/*
 * Holds a product's basic record (identifiers, name, image, prices, flags, counters, ratings,
 * description and add time) as strings, and builds one instance from a JSON object with Gson. Each
 * accessor pair copies a reference in or out with no checks, so every field is null until a setter
 * or the parser fills it. Field names are also the JSON keys. The first two are lowercase and the
 * rest start with a capital, and Gson matches keys case by case.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * 商品基本信息
 */
public class ProductInfo implements Serializable {

    /**
     * Gson fills this from the key "pid", while ProductImage and ProductSKU use "Pid". A JSON
     * object keyed "Pid" leaves this field null.
     */
    private String pid;

    private String psn;

    private String CateId;

    private String BrandId;

    private String StoreId;

    private String StoreCid;

    private String StoreSTid;

    private String SKUGid;

    private String Name;

    private String ShowImg;

    /**
     * Prices are text, so String.compareTo orders them by characters and puts "9.00" after
     * "10.00". Code that compares or adds prices has to parse them first.
     */
    private String ShopPrice;

    private String MarketPrice;

    private String CostPrice;

    private String Point;

    private String State;

    /**
     * The three flags are strings, so a check has to compare against the exact text received. Gson
     * turns a JSON true or 1 into the text "true" or "1".
     */
    private String IsBest;

    private String IsHot;

    private String IsNew;

    private String DisplayOrder;

    private String Weight;

    /**
     * Counters arrive as strings, and a JSON number 3 is read into the text "3" rather than
     * rejected. Arithmetic therefore needs Integer.parseInt, which throws on null or non-digit
     * text.
     */
    private String SaleCount;

    private String VisitCount;

    private String ReviewCount;

    /**
     * Star1 to Star5 are five separate string fields with no aggregate kept here. Anything derived
     * from them has to parse each one and handle null when a key was absent.
     */
    private String Star1;

    private String Star2;

    private String Star3;

    private String Star4;

    private String Star5;
    
    /**
     * Description holds the raw string from the JSON, with no length limit or escaping applied
     * here.
     */
    private String Description;

    private String AddTime;

    /**
     * Gson can use this no-argument constructor to create an instance before it writes fields
     * reflectively.
     */
    public ProductInfo() {
    }

    public ProductInfo(String first, String second, String third) {
    }

    public ProductInfo(String first, String second, String third, String fourth) {
    }

    public ProductInfo(String first, String second, String third, String fourth, String fifth) {
    }

    public ProductInfo(String first, String second, String third, String fourth, String fifth, String sixth) {
    }
    
    public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}

    public String getShowImg() {
		return ShowImg;
	}

	public void setShowImg(String showImg) {
		ShowImg = showImg;
	}
	public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPsn() {
        return psn;
    }

    public void setPsn(String psn) {
        this.psn = psn;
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

    public void setSKUGid(String SKUGid) {
        this.SKUGid = SKUGid;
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
    
    /**
     * Parses a single JSON object rather than an array, and returns one instance. For example,
     * {"pid":"5"} yields pid "5" with every other field null, an array input makes Gson throw, and
     * a null or empty string gives null.
     */
    public static ProductInfo getList(String json){
		Gson gson = new Gson();
		// The TypeToken here yields the same Type as ProductInfo.class, since the class is not
		// generic, so the result is what a plain class argument would give.
		ProductInfo productInfo = gson.fromJson(json, new TypeToken<ProductInfo>(){}.getType());
 		return productInfo;
 	}
}
