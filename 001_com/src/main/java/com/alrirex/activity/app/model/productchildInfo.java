/*
 * Cart line item built on BaseInfo's id, name and checked flag; only count can change after
 * construction, and desc is stored but has no getter.
 */
package com.alrirex.activity.app.model;

/**
 * One product of a store in the shopping cart; the price is per piece.
 */
public class productchildInfo extends BaseInfo {
    private String imageUrl;
    private String desc;
    /**
     * Unit price as a double; a line total is price times count, e.g. 12.5 × 3 = 37.5.
     */
    private double price;
    private int count;

    public productchildInfo(String id, String name, String imageUrl, String desc, double price, int count) {
        super(id, name);
        this.imageUrl = imageUrl;
        this.desc = desc;
        this.price = price;
        this.count = count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
