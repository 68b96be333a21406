/*
 * Holds one category record whose values are all strings: id, display order, name, price range,
 * parent id, layer, child flag and path. getList turns one JSON object into an instance with Gson,
 * which matches JSON member names to these field names exactly and leaves any field with no
 * matching key as null.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

    private String CateId;

    private String DisplayOrder;

    private String Name;

    private String PriceRange;

    /**
     * ParentId refers to another record's CateId as text, so a tree can be built by matching these
     * strings. Layer and Path are separate values as received and are not derived from ParentId
     * here.
     */
    private String ParentId;

    private String Layer;

    /**
     * HasChild is a string flag that nothing here converts, so each caller decides which values it
     * reads as true.
     */
    private String HasChild;

    private String Path;

    public CategoryInfo() {
        super();
    }

    public CategoryInfo(String cateId, String displayOrder, String name) {
        super();
    }

    public CategoryInfo(String cateId, String displayOrder, String name, String priceRange) {
        super();
    }

    public CategoryInfo(String cateId, String displayOrder, String name, String priceRange, String parentId) {
        super();
    }

    public CategoryInfo(String cateId, String displayOrder, String name, String priceRange, String parentId,
            String layer) {
        super();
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

    /**
     * Reads a single JSON object; null or empty data gives null, malformed JSON throws
     * JsonSyntaxException, and unknown keys are skipped.
     */
    public static CategoryInfo getList(String data) {
        Gson gson = new Gson();
        CategoryInfo list = gson.fromJson(data, new TypeToken<CategoryInfo>() {
        }.getType());
        return list;
    }
}
