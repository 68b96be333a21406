/*
 * Pairs one store's cart section with the amounts for that store's order: product amount,
 * full-cut, shipping fee, count and weight. All amounts are kept as text. Nothing here computes
 * them from the nested cart data, so they hold whatever was last set or parsed.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

public class StoreOrder implements Serializable {
	/**
	 * The field has the same name as its type. Java resolves StoreCartInfo as the class where a
	 * type is expected and as this field where a value is expected.
	 */
	private StoreCartInfo StoreCartInfo;
	private String ProductAmount;
	private String FullCut;
	private String ShipFee;
	private String TotalCount;
	private String TotalWeight;

	public StoreCartInfo getStoreCartInfo() {
		return StoreCartInfo;
	}

	public void setStoreCartInfo(StoreCartInfo storeCartInfo) {
		StoreCartInfo = storeCartInfo;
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

	public String getShipFee() {
		return ShipFee;
	}

	public void setShipFee(String shipFee) {
		ShipFee = shipFee;
	}

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

	public String getTotalWeight() {
		return TotalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		TotalWeight = totalWeight;
	}

}
