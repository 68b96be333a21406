/*
 * Holds one category entry as strings, with the fields of CategoryList plus a Logo. It is the base
 * type of AdvertList and ClassFiyTotalInfo2 and the element type of the hot and advert lists in
 * ClassFiyTotalInfo. getList parses a JSON array of entries with Gson, matching JSON member names
 * to these field names exactly.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class HotCategoryList implements Serializable {

    private String CateId;

    private String DisplayOrder;

    private String Name;

    private String PriceRange;

    private String ParentId;

    private String Layer;

    private String HasChild;

    /**
     * Logo is the one field this type has beyond CategoryList, so JSON with a Logo key fills it
     * here but not in CategoryList.
     */
    private String Logo;

    private String Path;

    private String IsHot;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getCateId() {
        return CateId;
    }

    public void setCateId(String cateId) {
        this.CateId = cateId;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.DisplayOrder = displayOrder;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPriceRange() {
        return PriceRange;
    }

    public void setPriceRange(String priceRange) {
        this.PriceRange = priceRange;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        this.ParentId = parentId;
    }

    public String getLayer() {
        return Layer;
    }

    public void setLayer(String layer) {
        this.Layer = layer;
    }

    public String getHasChild() {
        return HasChild;
    }

    public void setHasChild(String hasChild) {
        this.HasChild = hasChild;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        this.IsHot = isHot;
    }

    /**
     * Parses a JSON array into a list of plain HotCategoryList objects, built from the declared
     * element type, so subclass fields such as ChildCategoryList are never read here. Null or
     * empty data returns null, and a single object instead of an array throws JsonSyntaxException.
     */
    public static List<HotCategoryList> getList(String data) {
        Gson gson = new Gson();
        List<HotCategoryList> list = gson.fromJson(data, new TypeToken<List<HotCategoryList>>() {
        }.getType());
        return list;
    }
}
