/*
 * Wraps a list of ProductSKU entries under the single JSON key "ProductSKU" and parses an array of
 * such wrappers with Gson. Input therefore looks like [{"ProductSKU":[{...},{...}]}].
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品SKU
 */
public class ProductSKUList{
	/**
	 * Declared as ArrayList, so Gson builds an ArrayList. Inside this class, the name ProductSKU
	 * in an expression means this field.
	 */
	private ArrayList<ProductSKU> ProductSKU;

	public ArrayList<ProductSKU> getProductSKU() {
		return ProductSKU;
	}

	public void setProductSKU(ArrayList<ProductSKU> productSKU) {
		ProductSKU = productSKU;
	}

	public ProductSKUList() {
	}

	public ProductSKUList(String first, String second, String third) {
	}

	public ProductSKUList(String first, String second, String third, String fourth) {
	}

	public ProductSKUList(String first, String second, String third, String fourth, String fifth) {
	}

	public ProductSKUList(String first, String second, String third, String fourth, String fifth, String sixth) {
	}

	public static List<ProductSKUList> getList(String json){
		Gson gson = new Gson();
		List<ProductSKUList> list = gson.fromJson(json, new TypeToken<List<ProductSKUList>>(){}.getType());
		return list;
	}

	@Override
	public String toString() {
		// Prints the list through its own toString, giving
		// ProductSKUList{ProductSKU=[ProductSKU{AttrValue='Red', ...}]}, or ProductSKU=null when
		// unset.
		return "ProductSKUList{" +
				"ProductSKU=" + ProductSKU +
				'}';
	}
}
