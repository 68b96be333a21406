/*
 * Holds one category entry with the same string fields as CategoryInfo plus IsHot, and its getList
 * parses a JSON array of such entries into a List with Gson.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable {
    
    private String CateId;

    private String DisplayOrder;

    private String Name;

    private String PriceRange;

    private String ParentId;

    private String Layer;

    private String HasChild;

    private String Path;
    
    /**
     * IsHot is a string flag kept exactly as received; no code here reads or converts it.
     */
    private String IsHot;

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
     * The TypeToken passes the full List<CategoryList> type to Gson, which needs it because
     * List.class alone loses the element type and would yield maps instead of CategoryList
     * objects. Null or empty data returns null, so callers must check the result before iterating
     * over it.
     */
    public static List<CategoryList> getList(String data) {
        Gson gson = new Gson();
        List<CategoryList> list = gson.fromJson(data, new TypeToken<List<CategoryList>>() {
        }.getType());
        return list;
    }
}
