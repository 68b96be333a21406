/*
 * Plain Serializable holder for four brand values (id, display order, name and logo), each read
 * and written through a getter and setter with no checks.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

public class Brand implements Serializable {
    private String BrandId;
    /**
     * DisplayOrder is text, so sorting by it needs a numeric parse first; compared as strings,
     * "10" comes before "9".
     */
    private String DisplayOrder;
    private String Name;
    private String Logo;

    public Brand() {
        super();
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

}
