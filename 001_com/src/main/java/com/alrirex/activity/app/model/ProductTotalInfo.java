/*
 * Gathers everything about one product's details into one object. It holds the basic ProductInfo,
 * its category, brand, store, store keeper, region and rank, and lists of images, SKU entries,
 * related products, browse history and consult types. It also holds promotion texts, stock,
 * discount price and a count. One static call parses a whole JSON object into this tree with Gson,
 * which builds each nested object and list from its declared field type. Fields are declared in
 * two groups, some before the first accessors and the rest further down, but Gson and Java treat
 * them the same wherever they sit. Nothing is computed; each accessor only copies a reference.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情信息类
 */
public class ProductTotalInfo implements Serializable {
    /**
     * Pid here is separate from ProductInfo's "pid". The two are not kept in step, so setting one
     * leaves the other as it was.
     */
    private String Pid;
    /**
     * Gson fills this list from the key "ExtProductAttributeList", using the generic field type to
     * build ExtProductAttribute elements.
     */
    private List<ExtProductAttribute> ExtProductAttributeList;

    public ProductTotalInfo() {
    }

    /**
     * Only the ProductInfo field is set; every other field stays null or 0. In this assignment the
     * name ProductInfo means the field, because Java picks a variable over a type with the same
     * simple name.
     */
    public ProductTotalInfo(ProductInfo productInfo) {
        ProductInfo = productInfo;
    }

    public ProductTotalInfo(String first, String second, String third, String fourth) {
    }

    public ProductTotalInfo(String first, String second, String third, String fourth, String fifth) {
    }

    public ProductTotalInfo(String first, String second, String third, String fourth, String fifth, String sixth) {
    }

    public List<ExtProductAttribute> getExtProductAttributeList() {
        return ExtProductAttributeList;
    }

    public void setExtProductAttributeList(List<ExtProductAttribute> extProductAttributeList) {
        ExtProductAttributeList = extProductAttributeList;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    /**
     * StockNumber is text. A JSON number 10 arrives as "10", the field is null when the key is
     * absent, and a stock check has to parse it.
     */
    private String StockNumber;


    public String getStockNumber() {
		return StockNumber;
	}

	public void setStockNumber(String stockNumber) {
		StockNumber = stockNumber;
	}

	/**
	 * These promotion and gift fields are plain strings, so Gson reads them only from a JSON
	 * string, number or boolean. An object or array at one of these keys makes fromJson throw.
	 */
	private String SinglePromotionInfo;
    private String BuySendPromotionList;
    private String GiftPromotionInfo;
    private String ExtGiftList;
    private String SuitProductList;
    private String FullSendPromotionInfo;
    private String FullCutPromotionInfo;
    private String Slogan;
    private String PromotionMsg;
    private String DiscountPrice;
    /**
     * Gson builds nested objects from their classes, and a missing or null key leaves the field
     * null. A chain like getProductInfo().getName() therefore throws NullPointerException unless
     * it is checked first.
     */
    private ProductInfo ProductInfo;
    private CategoryInfo CategoryInfo;
    private BrandInfo BrandInfo;
    private StoreInfo StoreInfo;
    private StoreKeeperInfo StoreKeeperInfo;
    private StoreRegion StoreRegion;
    private StoreRankInfo StoreRankInfo;
    /**
     * Gson fills these interface-typed lists with an ArrayList in JSON order. An absent key gives
     * null, not an empty list.
     */
    private List<ProductImage> ProductImageList;
    private List<ProductSKU> ProductSKUList;
    private List<RelateProduct> RelateProductList;
    /**
     * UserBrowseHistory is a list, and its JSON key is "UserBrowseHistory" with no List suffix.
     */
    private List<UserBrowseHistory> UserBrowseHistory;
    private List<ProductConsultType> ProductConsultTypeList;

    /**
     * These two fields differ only by the str prefix and the case of the first letter. Gson fills
     * each from its own exact key, "strProductSKUClassify" or "productSKUClassify".
     */
    private String strProductSKUClassify;
    private String productSKUClassify;

    /**
     * count is a primitive int, so it reads 0 rather than null when the JSON lacks it. Gson also
     * accepts a quoted number such as "4" and parses it.
     */
    private int count;

    public String getSinglePromotionInfo() {
        return SinglePromotionInfo;
    }

    public void setSinglePromotionInfo(String singlePromotionInfo) {
        SinglePromotionInfo = singlePromotionInfo;
    }

    public String getBuySendPromotionList() {
        return BuySendPromotionList;
    }

    public void setBuySendPromotionList(String buySendPromotionList) {
        BuySendPromotionList = buySendPromotionList;
    }

    public String getGiftPromotionInfo() {
        return GiftPromotionInfo;
    }

    public void setGiftPromotionInfo(String giftPromotionInfo) {
        GiftPromotionInfo = giftPromotionInfo;
    }

    public String getStrProductSKUClassify() {
        return strProductSKUClassify;
    }

    public void setStrProductSKUClassify(String strProductSKUClassify) {
        this.strProductSKUClassify = strProductSKUClassify;
    }

    public String getExtGiftList() {
        return ExtGiftList;
    }

    public void setExtGiftList(String extGiftList) {
        ExtGiftList = extGiftList;
    }

    public String getSuitProductList() {
        return SuitProductList;
    }

    public void setSuitProductList(String suitProductList) {
        SuitProductList = suitProductList;
    }

    public String getFullSendPromotionInfo() {
        return FullSendPromotionInfo;
    }

    public void setFullSendPromotionInfo(String fullSendPromotionInfo) {
        FullSendPromotionInfo = fullSendPromotionInfo;
    }

    public String getFullCutPromotionInfo() {
        return FullCutPromotionInfo;
    }

    public void setFullCutPromotionInfo(String fullCutPromotionInfo) {
        FullCutPromotionInfo = fullCutPromotionInfo;
    }

    public String getSlogan() {
        return Slogan;
    }

    public void setSlogan(String slogan) {
        Slogan = slogan;
    }

    public String getPromotionMsg() {
        return PromotionMsg;
    }

    public void setPromotionMsg(String promotionMsg) {
        PromotionMsg = promotionMsg;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public ProductInfo getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        ProductInfo = productInfo;
    }

    public CategoryInfo getCategoryInfo() {
        return CategoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        CategoryInfo = categoryInfo;
    }

    public BrandInfo getBrandInfo() {
        return BrandInfo;
    }

    public void setBrandInfo(BrandInfo brandInfo) {
        BrandInfo = brandInfo;
    }

    public StoreInfo getStoreInfo() {
        return StoreInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        StoreInfo = storeInfo;
    }

    public StoreKeeperInfo getStoreKeeperInfo() {
        return StoreKeeperInfo;
    }

    public void setStoreKeeperInfo(StoreKeeperInfo storeKeeperInfo) {
        StoreKeeperInfo = storeKeeperInfo;
    }

    public StoreRegion getStoreRegion() {
        return StoreRegion;
    }

    public void setStoreRegion(StoreRegion storeRegion) {
        StoreRegion = storeRegion;
    }

    public StoreRankInfo getStoreRankInfo() {
        return StoreRankInfo;
    }

    public void setStoreRankInfo(StoreRankInfo storeRankInfo) {
        StoreRankInfo = storeRankInfo;
    }

    public List<ProductImage> getProductImageList() {
        return ProductImageList;
    }

    public void setProductImageList(List<ProductImage> productImageList) {
        ProductImageList = productImageList;
    }

    public List<ProductSKU> getProductSKUList() {
        return ProductSKUList;
    }

    public void setProductSKUList(List<ProductSKU> productSKUList) {
        ProductSKUList = productSKUList;
    }

    public List<RelateProduct> getRelateProductList() {
        return RelateProductList;
    }

    public void setRelateProductList(List<RelateProduct> relateProductList) {
        RelateProductList = relateProductList;
    }

    public List<UserBrowseHistory> getUserBrowseHistory() {
        return UserBrowseHistory;
    }

    public void setUserBrowseHistory(List<UserBrowseHistory> userBrowseHistory) {
        UserBrowseHistory = userBrowseHistory;
    }

    public List<ProductConsultType> getProductConsultTypeList() {
        return ProductConsultTypeList;
    }

    public void setProductConsultTypeList(List<ProductConsultType> productConsultTypeList) {
        ProductConsultTypeList = productConsultTypeList;
    }

    public String getProductSKUClassify() {
        return productSKUClassify;
    }

    public void setProductSKUClassify(String productSKUClassify) {
        this.productSKUClassify = productSKUClassify;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Parses one JSON object into the whole tree in a single pass. Malformed text throws
     * JsonSyntaxException, and null or empty input returns null, so the result needs a null check
     * before getProductInfo and the like.
     */
    public static ProductTotalInfo getList(String json) {
        Gson gson = new Gson();
        ProductTotalInfo product = gson.fromJson(json, new TypeToken<ProductTotalInfo>() {
        }.getType());
        return product;
    }
}
