/*
 * Extends HotCategoryList with a ChildCategoryList field, so one category can carry its child
 * entries as a nested list of the base type.
 */
package com.alrirex.activity.app.model;

import java.util.List;

public class ClassFiyTotalInfo2 extends HotCategoryList {
    
    private List<HotCategoryList> ChildCategoryList;

    public ClassFiyTotalInfo2() {
        super();
    }

    public List<HotCategoryList> getChildCategoryList() {
        return ChildCategoryList;
    }

    public void setChildCategoryList(List<HotCategoryList> childCategoryList) {
        this.ChildCategoryList = childCategoryList;
    }
}
