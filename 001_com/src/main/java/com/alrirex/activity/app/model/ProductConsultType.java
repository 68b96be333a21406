/*
 * Holds one consult type as three strings (an id, a title and a display order), and getList parses
 * a JSON array of them with Gson.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class ProductConsultType implements Serializable {
    private String ConsultTypeId;

    private String Title;

    /**
     * DisplayOrder is text, so sorting by it needs a numeric parse; compared as strings, "10"
     * comes before "9".
     */
    private String DisplayOrder;

    public ProductConsultType() {
        super();
    }

    public ProductConsultType(String consultTypeId, String title, String displayOrder) {
        super();
    }

    public ProductConsultType(String recordId, String pid, String attrId, String attrValueId) {
        super();
    }

    public ProductConsultType(String recordId, String pid, String attrId, String attrValueId, String attrValue) {
        super();
    }

    public ProductConsultType(String recordId, String pid, String attrId, String attrValueId, String attrValue,
            String isInput) {
        super();
    }

    public String getConsultTypeId() {
        return ConsultTypeId;
    }

    public void setConsultTypeId(String consultTypeId) {
        this.ConsultTypeId = consultTypeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.DisplayOrder = displayOrder;
    }

    /**
     * Needs a JSON array and returns a List of ProductConsultType. Null or empty data gives null,
     * so callers must check before iterating, and keys other than ConsultTypeId, Title and
     * DisplayOrder are skipped.
     */
    public static List<ProductConsultType> getList(String data) {
        Gson gson = new Gson();
        List<ProductConsultType> list = gson.fromJson(data, new TypeToken<List<ProductConsultType>>() {
        }.getType());
        return list;
    }
}
