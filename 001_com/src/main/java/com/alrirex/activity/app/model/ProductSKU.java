/*
 * Holds one attribute entry of a product SKU (attribute and value ids, names, input value, image
 * and owning product) as strings. It parses a JSON array of such entries with Gson and prints all
 * eleven fields for debugging. Setters assign this.X from a parameter of the same name, which the
 * this prefix is needed for, because the parameter shadows the field.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 商品SKU
 */
public class ProductSKU implements Serializable {

/**
 * These names, capitalised as written, are the JSON keys Gson reads, so a key "attrValue" in the
 * input would not fill AttrValue.
 */
private String AttrValue;

private String IsInput;

private String AttrName;

private String AttrShowType;

private String ShowImg;

private String RecordId;

/**
 * SKUGid is spelled the same here and in ProductInfo, but the product key is "Pid" here against
 * "pid" there.
 */
private String SKUGid;

private String Pid;

private String AttrId;

private String AttrValueId;

private String InputValue;

	public ProductSKU() {
	}

	public ProductSKU(String first, String second, String third) {
	}

	public ProductSKU(String first, String second, String third, String fourth) {
	}

	public ProductSKU(String first, String second, String third, String fourth, String fifth) {
	}

	public ProductSKU(String first, String second, String third, String fourth, String fifth, String sixth) {
	}

    public String getAttrValue() {
		return AttrValue;
	}
    
	public void setAttrValue(String AttrValue) {
		this.AttrValue = AttrValue;
	}

	public String getIsInput() {
		return IsInput;
	}

	public void setIsInput(String IsInput) {
		this.IsInput = IsInput;
	}

	public String getAttrName() {
		return AttrName;
	}

	public void setAttrName(String AttrName) {
		this.AttrName = AttrName;
	}

	public String getAttrShowType() {
		return AttrShowType;
	}

	public void setAttrShowType(String AttrShowType) {
		this.AttrShowType = AttrShowType;
	}

	public String getShowImg() {
		return ShowImg;
	}

	public void setShowImg(String ShowImg) {
		this.ShowImg = ShowImg;
	}

	public String getRecordId() {
		return RecordId;
	}

	public void setRecordId(String RecordId) {
		this.RecordId = RecordId;
	}

	public String getSKUGid() {
		return SKUGid;
	}

	public void setSKUGid(String SKUGid) {
		this.SKUGid = SKUGid;
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String Pid) {
		this.Pid = Pid;
	}

	public String getAttrId() {
		return AttrId;
	}

	public void setAttrId(String AttrId) {
		this.AttrId = AttrId;
	}

	public String getAttrValueId() {
		return AttrValueId;
	}

	public void setAttrValueId(String AttrValueId) {
		this.AttrValueId = AttrValueId;
	}

	public String getInputValue() {
		return InputValue;
	}

	public void setInputValue(String InputValue) {
		this.InputValue = InputValue;
	}
    
    /**
     * Parses a JSON array into a list in source order. An element missing "InputValue" keeps that
     * field null.
     */
    public static List<ProductSKU> getList(String json){
 		Gson gson = new Gson();
 		List<ProductSKU> list = gson.fromJson(json, new TypeToken<List<ProductSKU>>(){}.getType());
 		return list;
 	}

	@Override
	public String toString() {
		// Null fields print inside the quotes as text. An entry with only AttrName "Color" set
		// shows AttrValue='null', AttrName='Color', and the same for the remaining fields.
		return "ProductSKU{" +
				"AttrValue='" + AttrValue + '\'' +
				", IsInput='" + IsInput + '\'' +
				", AttrName='" + AttrName + '\'' +
				", AttrShowType='" + AttrShowType + '\'' +
				", ShowImg='" + ShowImg + '\'' +
				", RecordId='" + RecordId + '\'' +
				", SKUGid='" + SKUGid + '\'' +
				", Pid='" + Pid + '\'' +
				", AttrId='" + AttrId + '\'' +
				", AttrValueId='" + AttrValueId + '\'' +
				", InputValue='" + InputValue + '\'' +
				'}';
	}
}
