/*
 * Groups one store's info with the cart products taken from that store, plus a text selection
 * flag. It is the element type of the store list in ShopcarInfo.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class StoreCart implements Serializable {
	/**
	 * Unlike the other fields, this name starts in lowercase, so Gson maps it to the JSON key
	 * "storeInfo" and not "StoreInfo".
	 */
	private StoreInfo storeInfo;
	private List<CartProduct> CartProductList;
	private String IsSelected;

	public String getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(String isSelected) {
		IsSelected = isSelected;
	}

	public StoreInfo getStoreInfo() {
		return storeInfo;
	}

	public void setStoreInfo(StoreInfo storeInfo) {
		this.storeInfo = storeInfo;
	}

	public List<CartProduct> getCartProductList() {
		return CartProductList;
	}

	public void setCartProductList(List<CartProduct> cartProductList) {
		CartProductList = cartProductList;
	}

}
