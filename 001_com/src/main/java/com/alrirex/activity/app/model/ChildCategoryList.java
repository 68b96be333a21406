/*
 * Holds a category entry that has no id, order or name fields, only price range, parent id, layer,
 * child flag, path and hot flag, and parses JSON arrays of such entries with Gson.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class ChildCategoryList implements Serializable {

    private String PriceRange;

    private String ParentId;

    private String Layer;

    private String HasChild;

    private String Path;

    private String IsHot;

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
     * Returns null for null or zero-length data without calling Gson, and otherwise returns the
     * parsed list. For example "" gives null while "[]" gives an empty list. Keys such as CateId
     * or Name in the JSON are dropped, since no field here matches them.
     */
    public static List<ChildCategoryList> getList(String data) {
        List<ChildCategoryList> list = null;
        if(data!=null){
            if (data.length() > 0) {
                Gson gson = new Gson();
                list = gson.fromJson(data, new TypeToken<List<ChildCategoryList>>() {
                }.getType());
                return list;
            }
        }
        return list;
    }
}
