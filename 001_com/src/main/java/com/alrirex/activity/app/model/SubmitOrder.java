/*
 * Carries the data for an order-submission step: the chosen cart item keys, the pay mode, a
 * default ship address plus a list of addresses, per-store orders, pay-credit values, totals and a
 * verification flag. It is a plain holder with paired getters and setters, and nothing in it
 * parses, checks or recomputes a value.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class SubmitOrder implements Serializable{  
    
	/**
	 * Holds the selected cart keys as a single String, so any splitting into separate keys is up
	 * to the caller.
	 */
	private String SelectedCartItemKeyList;
	private String PayMode;
	/**
	 * DefaultFullShipAddressInfo is stored apart from ShipAddressInfoList, and nothing here keeps
	 * the two consistent.
	 */
	private ShipAddressInfo DefaultFullShipAddressInfo;
	private List<ShipAddressInfo> ShipAddressInfoList;
	private List<StoreOrder> StoreOrderList;
	
	/**
	 * The credit values are text, so comparing UserPayCredits with MaxUsePayCredits means parsing
	 * both first; this class does no such check.
	 */
	private String PayCreditName;
	private String UserPayCredits;
	private String MaxUsePayCredits;
	
	/**
	 * Totals stay exactly as set, so "12.50" and "12.5" are different values here. None of them is
	 * derived from StoreOrderList.
	 */
	private String AllShipFee;
	private String AllFullCut;
	private String AllProductAmount;
	
	private String AllOrderAmount;
	private String AllTotalCount;
	private String AllTotalWeight;
	
	/**
	 * A flag kept as text; this class does not restrict its values.
	 */
	private String IsVerifyCode;
	
	public String getSelectedCartItemKeyList() {
		return SelectedCartItemKeyList;
	}


	public void setSelectedCartItemKeyList(String selectedCartItemKeyList) {
		SelectedCartItemKeyList = selectedCartItemKeyList;
	}


	public String getPayMode() {
		return PayMode;
	}


	public void setPayMode(String payMode) {
		PayMode = payMode;
	}


	public ShipAddressInfo getDefaultFullShipAddressInfo() {
		return DefaultFullShipAddressInfo;
	}


	public void setDefaultFullShipAddressInfo(ShipAddressInfo defaultFullShipAddressInfo) {
		DefaultFullShipAddressInfo = defaultFullShipAddressInfo;
	}


	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * object.
	 */
	public List<ShipAddressInfo> getShipAddressInfoList() {
		return ShipAddressInfoList;
	}


	public void setShipAddressInfoList(List<ShipAddressInfo> shipAddressInfoList) {
		ShipAddressInfoList = shipAddressInfoList;
	}


	public List<StoreOrder> getStoreOrderList() {
		return StoreOrderList;
	}


	/**
	 * Keeps the caller's list reference, so later changes to that list are seen here too.
	 */
	public void setStoreOrderList(List<StoreOrder> storeOrderList) {
		StoreOrderList = storeOrderList;
	}


	public String getPayCreditName() {
		return PayCreditName;
	}


	public void setPayCreditName(String payCreditName) {
		PayCreditName = payCreditName;
	}


	public String getUserPayCredits() {
		return UserPayCredits;
	}


	public void setUserPayCredits(String userPayCredits) {
		UserPayCredits = userPayCredits;
	}


	public String getMaxUsePayCredits() {
		return MaxUsePayCredits;
	}


	public void setMaxUsePayCredits(String maxUsePayCredits) {
		MaxUsePayCredits = maxUsePayCredits;
	}


	public String getAllShipFee() {
		return AllShipFee;
	}


	public void setAllShipFee(String allShipFee) {
		AllShipFee = allShipFee;
	}


	public String getAllFullCut() {
		return AllFullCut;
	}


	public void setAllFullCut(String allFullCut) {
		AllFullCut = allFullCut;
	}


	public String getAllProductAmount() {
		return AllProductAmount;
	}


	public void setAllProductAmount(String allProductAmount) {
		AllProductAmount = allProductAmount;
	}


	public String getAllOrderAmount() {
		return AllOrderAmount;
	}


	public void setAllOrderAmount(String allOrderAmount) {
		AllOrderAmount = allOrderAmount;
	}


	public String getAllTotalCount() {
		return AllTotalCount;
	}


	public void setAllTotalCount(String allTotalCount) {
		AllTotalCount = allTotalCount;
	}


	public String getAllTotalWeight() {
		return AllTotalWeight;
	}


	public void setAllTotalWeight(String allTotalWeight) {
		AllTotalWeight = allTotalWeight;
	}


	public String getIsVerifyCode() {
		return IsVerifyCode;
	}


	public void setIsVerifyCode(String isVerifyCode) {
		IsVerifyCode = isVerifyCode;
	}
    
}
