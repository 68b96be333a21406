/*
 * Carries a search result: the query terms (word, category, brand, filters, sort) next to the data
 * returned for them, such as categories, brands, products and browse history. Fields typed as
 * lists of other model classes hold nested objects. Fields typed as String only take plain JSON
 * values when the object is read by Gson. The class only stores values, with no logic of its own,
 * so which keys the server sends decides what is filled.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class SearchGetInfo implements Serializable {
	/**
	 * All of these query-side values are text, so a numeric id or a sort direction keeps whatever
	 * spelling the source sent.
	 */
	private String Word;
	private String CateId;
	private String BrandId;
	private String FilterPrice;
	private String FilterAttr;
	private String OnlyStock;
	private String SortColumn;
	private String SortDirection;

	/**
	 * When Gson reads this class, it builds each list element as the declared model type from the
	 * generic field type, with no TypeToken needed here.
	 */
	private List<FilterAttrValueId> FilterAttrValueIdList;
	/**
	 * These String members accept a JSON string, number or boolean. A JSON object or array under
	 * one of these keys makes Gson parsing fail instead of being kept as text.
	 */
	private String CategoryInfo;
	private String CatePriceRangeList;
	private String AAndVList;
	private List<HotCategoryList> CategoryList;
	private String BrandInfo;
	private List<Brand> BrandList;
	private String PageModel;
	private List<ProductSearch> ProductList;
	/**
	 * The field has the same name as its element type. Java keeps the two apart because one
	 * appears only as a type and the other only as a value.
	 */
	private List<UserBrowseHistory> UserBrowseHistory;

	public String getWord() {
		return Word;
	}

	public void setWord(String word) {
		Word = word;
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

	public String getFilterPrice() {
		return FilterPrice;
	}

	public void setFilterPrice(String filterPrice) {
		FilterPrice = filterPrice;
	}

	public String getFilterAttr() {
		return FilterAttr;
	}

	public void setFilterAttr(String filterAttr) {
		FilterAttr = filterAttr;
	}

	public String getOnlyStock() {
		return OnlyStock;
	}

	public void setOnlyStock(String onlyStock) {
		OnlyStock = onlyStock;
	}

	public String getSortColumn() {
		return SortColumn;
	}

	public void setSortColumn(String sortColumn) {
		SortColumn = sortColumn;
	}

	public String getSortDirection() {
		return SortDirection;
	}

	public void setSortDirection(String sortDirection) {
		SortDirection = sortDirection;
	}

	public List<FilterAttrValueId> getFilterAttrValueIdList() {
		return FilterAttrValueIdList;
	}

	public void setFilterAttrValueIdList(List<FilterAttrValueId> filterAttrValueIdList) {
		FilterAttrValueIdList = filterAttrValueIdList;
	}

	public String getCategoryInfo() {
		return CategoryInfo;
	}

	public void setCategoryInfo(String categoryInfo) {
		CategoryInfo = categoryInfo;
	}

	public String getCatePriceRangeList() {
		return CatePriceRangeList;
	}

	public void setCatePriceRangeList(String catePriceRangeList) {
		CatePriceRangeList = catePriceRangeList;
	}

	public String getAAndVList() {
		return AAndVList;
	}

	public void setAAndVList(String aAndVList) {
		AAndVList = aAndVList;
	}

	public List<HotCategoryList> getCategoryList() {
		return CategoryList;
	}

	public void setCategoryList(List<HotCategoryList> categoryList) {
		CategoryList = categoryList;
	}

	public String getBrandInfo() {
		return BrandInfo;
	}

	public void setBrandInfo(String brandInfo) {
		BrandInfo = brandInfo;
	}

	public List<Brand> getBrandList() {
		return BrandList;
	}

	public void setBrandList(List<Brand> brandList) {
		BrandList = brandList;
	}

	public String getPageModel() {
		return PageModel;
	}

	public void setPageModel(String pageModel) {
		PageModel = pageModel;
	}

	public List<ProductSearch> getProductList() {
		return ProductList;
	}

	public void setProductList(List<ProductSearch> productList) {
		ProductList = productList;
	}

	public List<UserBrowseHistory> getUserBrowseHistory() {
		return UserBrowseHistory;
	}

	public void setUserBrowseHistory(List<UserBrowseHistory> userBrowseHistory) {
		UserBrowseHistory = userBrowseHistory;
	}

}
