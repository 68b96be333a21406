/*
 * Serializable spec group. Name labels it and Type has only a setter. Classification lists the
 * choices, each a ProductShortInfo carrying the pid of that variant.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A specification group (e.g. size or colour) with its type and its choices.
 */
public class ProductSKU2 implements Serializable {
    private String Name;
    private String Type;
    /**
     * Stays null until it is set.
     */
    private List<ProductShortInfo> Classification;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(String type) {
        Type = type;
    }

    public List<ProductShortInfo> getClassification() {
        return Classification;
    }

    public void setClassification(List<ProductShortInfo> classification) {
        Classification = classification;
    }
}
