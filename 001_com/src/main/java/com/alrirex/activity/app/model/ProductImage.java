/*
 * Holds one product image record as six string fields and turns a JSON array into a list of them
 * with Gson. Gson matches JSON keys to field names exactly, so keys such as "PImgId" and "Pid"
 * must keep this capitalisation.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 商品图片
 */
public class ProductImage implements Serializable {

    private String PImgId;

    private String Pid;

    private String ShowImg;

    private String IsMain;

    private String DisplayOrder;

    private String StoreId;

    public ProductImage() {
    }

    public ProductImage(String first, String second, String third) {
    }

    public ProductImage(String first, String second, String third, String fourth) {
    }

    public ProductImage(String first, String second, String third, String fourth, String fifth) {
    }

    public ProductImage(String first, String second, String third, String fourth, String fifth, String sixth) {
    }

    public String getPImgId() {
        return PImgId;
    }

    public void setPImgId(String PImgId) {
        this.PImgId = PImgId;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }
    
    public String getShowImg() {
        return ShowImg;
    }

    public void setShowImg(String showImg) {
        ShowImg = showImg;
    }

    public String getIsMain() {
        return IsMain;
    }

    public void setIsMain(String isMain) {
        IsMain = isMain;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }
    
    /**
     * Parses a JSON array such as [{"Pid":"7","IsMain":"1"}] into image objects. Fields absent
     * from an element stay null, unknown keys are skipped, and malformed text makes Gson throw
     * JsonSyntaxException.
     */
    public static List<ProductImage> getList(String json){
 		Gson gson = new Gson();
 		// The anonymous TypeToken subclass keeps the element type ProductImage at run time. A
 		// plain List.class would lose that type to erasure, and Gson would build generic maps
 		// instead.
 		List<ProductImage> list = gson.fromJson(json, new TypeToken<List<ProductImage>>(){}.getType());
 		return list;
 	}
}
