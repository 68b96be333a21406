/*
 * Holds one stock entry of count, sale spec, goods name, picture and goods ID, with getters,
 * setters and a toString that prints all five.
 */
package com.calvobex.jmsht.pangold.model;

public class Inventory {
	/**
	 * Num and GoodsID are ints, so an unset value reads as 0, not null; Commodity keeps its
	 * GoodsID as a String.
	 */
	private int Num;
	private String SaleSpec;
	private String GoodsName;
	private String HomePic;
	private int GoodsID;
	
	public int getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public int getNum() {
		return Num;
	}
	public void setNum(int num) {
		Num = num;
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
		GoodsName = goodsName;
	}
	public String getHomePic() {
		return HomePic;
	}
	public void setHomePic(String homePic) {
		HomePic = homePic;
	}
	@Override
	public String toString() {
		return "Inventory [Num=" + Num + ", SaleSpec=" + SaleSpec
				+ ", GoodsName=" + GoodsName + ", HomePic=" + HomePic
				+ ", GoodsID=" + GoodsID + "]";
	}
	
}
