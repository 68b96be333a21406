/*
 * Holds an item's name, home picture, VIP price, source area, sale spec, store ID and goods ID
 * with plain getters and setters and no checks; every field is a String, so prices and IDs stay
 * text and are null until set.
 */
package com.calvobex.jmsht.pangold.model;

public class Commodity {

	private String GoodsName;
	private String HomePic;
	private String VipPrice;
	private String SourceArea;
	private String SaleSpec;
	private String StoreID;
	private String GoodsID;
	
	public String getHomePic() {
		return HomePic;
	}
	public void setHomePic(String homePic) {
		HomePic = homePic;
	}
	public String getVipPrice() {
		return VipPrice;
	}
	public void setVipPrice(String vipPrice) {
		VipPrice = vipPrice;
	}
	public String getSourceArea() {
		return SourceArea;
	}
	public void setSourceArea(String sourceArea) {
		SourceArea = sourceArea;
	}
	public String getSaleSpec() {
		return SaleSpec;
	}
	public void setSaleSpec(String saleSpec) {
		SaleSpec = saleSpec;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		this.GoodsName = goodsName;
	}
	@Override
	public String toString() {
		return "Commodity [GoodsName=" + GoodsName + ", HomePic=" + HomePic
				+ ", VipPrice=" + VipPrice + ", SourceArea=" + SourceArea
				+ ", SaleSpec=" + SaleSpec + "]";
	}
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public String getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	
	
}
