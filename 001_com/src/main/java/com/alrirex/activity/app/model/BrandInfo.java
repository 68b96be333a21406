/*
 * Holds the same four brand fields as Brand and adds getList, which builds one instance from a
 * JSON string with Gson. Gson fills the fields by reflection and matches JSON member names such as
 * BrandId and Logo exactly against the field names. Renaming a field therefore stops that key from
 * being read, and any key with no matching field is skipped.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class BrandInfo implements Serializable {
    private String BrandId;

    private String DisplayOrder;

    private String Name;

    private String Logo;

    public BrandInfo() {
        super();
    }

    public BrandInfo(String recordId, String pid, String attrId) {
        super();
    }

    public BrandInfo(String recordId, String pid, String attrId, String attrValueId) {
        super();
    }

    public BrandInfo(String recordId, String pid, String attrId, String attrValueId, String attrValue) {
        super();
    }

    public BrandInfo(String recordId, String pid, String attrId, String attrValueId, String attrValue,
            String isInput) {
        super();
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        this.BrandId = brandId;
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

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        this.Logo = logo;
    }

    /**
     * Reads data as one JSON object, not as an array. Null or empty data makes Gson return null,
     * and malformed JSON throws JsonSyntaxException, so callers must handle both before using the
     * result.
     */
    public static BrandInfo getList(String data) {
        Gson gson = new Gson();
        BrandInfo list = gson.fromJson(data, new TypeToken<BrandInfo>() {
        }.getType());
        return list;
    }

}
