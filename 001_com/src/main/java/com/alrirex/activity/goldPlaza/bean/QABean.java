/*
 * Holds a parsed reply with a status code, a message and a data object whose single field, price,
 * carries the claimed amount as text rather than as a number.
 */
package com.alrirex.activity.goldPlaza.bean;

/**
 * Reply of /v1/sml/app/gold/plaza/get/red/envelope: the coins the claim brought.
 */
public class QABean {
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
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
