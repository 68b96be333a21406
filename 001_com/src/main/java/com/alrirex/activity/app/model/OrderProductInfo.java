/*
 * Holds one ordered product line as 33 string fields: record, order, user and product ids, store
 * and category references, a name and image, prices, points, weight, counts, type, credits, a
 * coupon type, five extension codes and an add time. Every value, numeric ones included, is kept
 * as text with no parsing or checks. A caller that sums prices or counts must convert them and
 * handle null. The class is Serializable and is the product part of CartProduct.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

public class OrderProductInfo implements Serializable {
    private String RecordId;

    /**
     * Oid has the same name as the field in OrderDetail; compare the two strings with equals, not
     * ==.
     */
    private String Oid;

    private String Uid;
    
    private String Sid;

    /**
     * Pid, CateId and BrandId are text ids, like CategoryList.CateId and Brand.BrandId, so they
     * can be compared against those with no conversion.
     */
    private String Pid;

    private String PSN;

    private String CateId;

    private String BrandId;

    /**
     * StoreId, StoreCid and StoreSTid are three separate store-side values kept as received, with
     * no relation checked between them.
     */
    private String StoreId;

    private String StoreCid;

    private String StoreSTid;

    private String Name;

    private String ShowImg;

    /**
     * The four prices are independent strings; nothing here keeps DiscountPrice at or below
     * ShopPrice or derives one price from another. To turn one into a number, parse it, for
     * example with new BigDecimal(text). That constructor throws NullPointerException for null and
     * NumberFormatException for empty text.
     */
    private String DiscountPrice;
    
    private String ShopPrice;

    private String CostPrice;

    private String MarketPrice;

    /**
     * Point and DeductPoint are separate text values; nothing here subtracts one from the other or
     * checks their range.
     */
    private String Point;

    private String DeductPoint;

    private String Weight;

    /**
     * IsReview is a string flag; callers compare its text rather than reading a boolean.
     */
    private String IsReview;

    /**
     * RealCount, BuyCount and SendCount are separate counts kept as text; nothing here keeps any
     * relation between them, such as sent not exceeding bought.
     */
    private String RealCount;

    private String BuyCount;

    private String SendCount;

    /**
     * Type and PayCredits are passed through as received, with no set of allowed values checked
     * here.
     */
    private String Type;

    private String PayCredits;

    private String CouponTypeId;

    /**
     * ExtCode1 through ExtCode5 are spare strings that nothing here gives a meaning; read them
     * only where their contents are known.
     */
    private String ExtCode1;

    private String ExtCode2;

    private String ExtCode3;

    private String ExtCode4;

    private String ExtCode5;

    /**
     * AddTime is text in whatever format it arrives in; parse it before comparing times, since
     * string order matches time order only for fixed-width formats.
     */
    private String AddTime;

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public String getOid() {
        return Oid;
    }

    public void setOid(String oid) {
        Oid = oid;
    }

    public String getUid() {
        return Uid;
    }

    
    public void setUid(String uid) {
        Uid = uid;
    }
    
    
    public String getSid() {
        return Sid;
    }

    
    public void setSid(String sid) {
        Sid = sid;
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

    public void setPSN(String psN) {
        PSN = psN;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getShowImg() {
        return ShowImg;
    }

    public void setShowImg(String showImg) {
        ShowImg = showImg;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }
    
    public String getShopPrice() {
        return ShopPrice;
    }

    
    public void setShopPrice(String shopPrice) {
        ShopPrice = shopPrice;
    }

    public String getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(String costPrice) {
        CostPrice = costPrice;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        MarketPrice = marketPrice;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getDeductPoint() {
        return DeductPoint;
    }

    public void setDeductPoint(String deductPoint) {
        DeductPoint = deductPoint;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getIsReview() {
        return IsReview;
    }

    public void setIsReview(String isReview) {
        IsReview = isReview;
    }

    public String getRealCount() {
        return RealCount;
    }

    public void setRealCount(String realCount) {
        RealCount = realCount;
    }

    public String getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(String buyCount) {
        BuyCount = buyCount;
    }

    public String getSendCount() {
        return SendCount;
    }

    public void setSendCount(String sendCount) {
        SendCount = sendCount;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPayCredits() {
        return PayCredits;
    }

    public void setPayCredits(String payCredits) {
        PayCredits = payCredits;
    }

    
    public String getCouponTypeId() {
        return CouponTypeId;
    }

    
    public void setCouponTypeId(String couponTypeId) {
        CouponTypeId = couponTypeId;
    }

    
    public String getExtCode1() {
        return ExtCode1;
    }

    
    public void setExtCode1(String extCode1) {
        ExtCode1 = extCode1;
    }

    
    public String getExtCode2() {
        return ExtCode2;
    }

    
    public void setExtCode2(String extCode2) {
        ExtCode2 = extCode2;
    }

    
    public String getExtCode3() {
        return ExtCode3;
    }

    
    public void setExtCode3(String extCode3) {
        ExtCode3 = extCode3;
    }

    
    public String getExtCode4() {
        return ExtCode4;
    }

    
    public void setExtCode4(String extCode4) {
        ExtCode4 = extCode4;
    }

    
    public String getExtCode5() {
        return ExtCode5;
    }

    
    public void setExtCode5(String extCode5) {
        ExtCode5 = extCode5;
    }

    
    public String getAddTime() {
        return AddTime;
    }

    
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
