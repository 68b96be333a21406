/*
 * Read-only reply holder: code and msg describe the call, and data lists categories by id and
 * name; GoldTypeAdapter shows each name.
 */
package com.alrirex.activity.goldPlaza.bean;

import java.util.List;

/**
 * Reply of /v1/sml/app/gold/plaza/ad/type/query: the ad categories.
 */
public class ClassificationBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category; only its name is displayed, and the id stays with the item for the caller.
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
