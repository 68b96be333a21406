/*
 * Holds an order summary as four strings: Oid, OSN, state and amount, set and read through plain
 * accessors.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
    private String Oid;
    private String OSN;
    private String OrderState;
    /**
     * OrderAmount is text that stays null until it is set; parse it before doing any arithmetic
     * with it.
     */
    private String OrderAmount;

    public String getOid() {
        return Oid;
    }

    public void setOid(String oid) {
        Oid = oid;
    }

    public String getOSN() {
        return OSN;
    }

    public void setOSN(String osN) {
        OSN = osN;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

}
