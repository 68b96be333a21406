/*
 * Wraps three lists read from one JSON object with Gson: CategoryList entries, and two lists of
 * HotCategoryList, one read from the HotCategoryList key and one from the AdvertList key.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class ClassFiyTotalInfo implements Serializable {
    private List<CategoryList> CategoryList;

    private List<HotCategoryList> HotCategoryList;

    /**
     * The elements are built as the base HotCategoryList type, not as the AdvertList subclass.
     */
    private List<HotCategoryList> AdvertList;

    public List<CategoryList> getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(List<CategoryList> categoryList) {
        this.CategoryList = categoryList;
    }

    public List<HotCategoryList> getHotCategoryList() {
        return HotCategoryList;
    }

    public void setHotCategoryList(List<HotCategoryList> hotCategoryList) {
        this.HotCategoryList = hotCategoryList;
    }

    public List<HotCategoryList> getAdvertList() {
        return AdvertList;
    }

    public void setAdvertList(List<HotCategoryList> advertList) {
        this.AdvertList = advertList;
    }

    /**
     * Parses one JSON object; a list whose key is missing stays null rather than empty.
     */
    public static ClassFiyTotalInfo getList(String data) {
        Gson gson = new Gson();
        ClassFiyTotalInfo re = gson.fromJson(data, new TypeToken<ClassFiyTotalInfo>() {
        }.getType());
        return re;
    }
}
