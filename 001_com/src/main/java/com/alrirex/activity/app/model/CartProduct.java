/*
 * Groups one cart entry: an OrderProductInfo with the product's values, a list of Gift items, and
 * a selection flag, all carried through plain getters and setters.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class CartProduct implements Serializable {
    private OrderProductInfo orderProductInfo;
    
    private List<Gift>  GiftList;
    
    /**
     * IsSelected is text, not a boolean, so callers compare its string value; it stays null until
     * it is set.
     */
    private String IsSelected;

    
    public String getIsSelected() {
        return IsSelected;
    }

    
    public void setIsSelected(String isSelected) {
        IsSelected = isSelected;
    }

    public OrderProductInfo getOrderProductInfo() {
        return orderProductInfo;
    }


    public void setOrderProductInfo(OrderProductInfo orderProductInfo) {
        this.orderProductInfo = orderProductInfo;
    }


    public List<Gift> getGiftList() {
        return GiftList;
    }

    public void setGiftList(List<Gift> giftList) {
        GiftList = giftList;
    }
        
}
