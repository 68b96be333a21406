/*
 * Read-only reply holder: code and msg describe the call, and data carries the id of the new
 * order; it has no setters.
 */
package com.alrirex.activity.app.model;

/**
 * Reply of /api/product/buy: the order that the payment created.
 */
public class ProductBuyBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
