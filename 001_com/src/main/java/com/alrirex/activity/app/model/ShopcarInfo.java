/*
 * Models a whole shopping cart. It holds totals as text, a list of per-store carts and the
 * order-product lines currently selected. The amounts arrive already computed; nothing here adds
 * up the store lists. Three promotion lists are held as raw String values rather than typed lists.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class ShopcarInfo implements Serializable {
	/**
	 * Totals are text, so callers convert them before any comparison or sum; for example "10"
	 * compares below "9" as strings.
	 */
	private String TotalCount;
	private String ProductAmount;
	private String FullCut;
	private String OrderAmount;
	/**
	 * Each StoreCart groups the cart products of one store with that store's info.
	 */
	private List<StoreCart> StoreCartList;
	/**
	 * As String fields these only take plain JSON values when read by Gson; a nested array under
	 * these keys makes parsing fail.
	 */
	private String CartSuitList;
	private String CartFullSendList;
	private String CartFullCutList;
	private List<OrderProductInfo> SelectedOrderProductList;

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

	public String getProductAmount() {
		return ProductAmount;
	}

	public void setProductAmount(String productAmount) {
		ProductAmount = productAmount;
	}

	public String getFullCut() {
		return FullCut;
	}

	public void setFullCut(String fullCut) {
		FullCut = fullCut;
	}

	public String getOrderAmount() {
		return OrderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount;
	}

	public List<StoreCart> getStoreCartList() {
		return StoreCartList;
	}

	public void setStoreCartList(List<StoreCart> storeCartList) {
		StoreCartList = storeCartList;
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

}
