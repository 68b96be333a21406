/*
 * Describes one store's part of a cart: the store, its cart products, a selection flag and
 * promotion data as text. The order-product lines are split into selected and remaining lists.
 * StoreOrder wraps it with that store's amounts and fee.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class StoreCartInfo implements Serializable {
	/**
	 * The field has the same name as its type. Inside this class, StoreInfo in a type position
	 * still means the class, and in a value position it means this field.
	 */
	private StoreInfo StoreInfo;
	private List<CartProduct> CartProductList;
	private String IsSelected;
	/**
	 * These promotion members are plain text; when read by Gson they take only JSON strings,
	 * numbers or booleans.
	 */
	private String CartSuitList;
	private String CartFullSendList;
	private String CartFullCutList;
	/**
	 * The selected and remaining lists are set independently. Nothing here keeps them apart or
	 * checks them against CartProductList.
	 */
	private List<OrderProductInfo> SelectedOrderProductList;
	private List<OrderProductInfo> RemainedOrderProductList;

	public String getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(String isSelected) {
		IsSelected = isSelected;
	}

	public StoreInfo getStoreInfo() {
		return StoreInfo;
	}

	public void setStoreInfo(StoreInfo storeInfo) {
		StoreInfo = storeInfo;
	}

	public List<CartProduct> getCartProductList() {
		return CartProductList;
	}

	public void setCartProductList(List<CartProduct> cartProductList) {
		CartProductList = cartProductList;
	}

	public String getCartSuitList() {
		return CartSuitList;
	}

	public void setCartSuitList(String cartSuitList) {
		CartSuitList = cartSuitList;
	}

	public String getCartFullSendList() {
		return CartFullSendList;
	}

	public void setCartFullSendList(String cartFullSendList) {
		CartFullSendList = cartFullSendList;
	}

	public String getCartFullCutList() {
		return CartFullCutList;
	}

	public void setCartFullCutList(String cartFullCutList) {
		CartFullCutList = cartFullCutList;
	}

	public List<OrderProductInfo> getSelectedOrderProductList() {
		return SelectedOrderProductList;
	}

	public void setSelectedOrderProductList(
			List<OrderProductInfo> selectedOrderProductList) {
		SelectedOrderProductList = selectedOrderProductList;
	}

	public List<OrderProductInfo> getRemainedOrderProductList() {
		return RemainedOrderProductList;
	}

	public void setRemainedOrderProductList(
			List<OrderProductInfo> remainedOrderProductList) {
		RemainedOrderProductList = remainedOrderProductList;
	}

}
