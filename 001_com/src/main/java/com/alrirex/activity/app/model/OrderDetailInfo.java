/*
 * Serializable so it can travel inside an OrderProfile's product list; ShowImage has a setter but
 * no getter, so it can be stored but not read back here.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

/**
 * One product line of an order. Count and price are text.
 */
public class OrderDetailInfo implements Serializable {
    private String Pid;
    private String Name;
    /**
     * Count and Price are strings, so any sum over lines has to parse them, and a non-numeric
     * value fails at that point, not when it is set.
     */
    private String Count;
    private String Price;
    private String ShowImage;

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setShowImage(String showImage) {
        ShowImage = showImage;
    }
}
