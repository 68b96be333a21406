/*
 * Groups a category name with a list of HotCategoryList entries for one recommendation section.
 * The no-argument constructor leaves the name empty and the list null until setClassfiyView is
 * called.
 */
package com.alrirex.model;

import com.alrirex.activity.app.model.HotCategoryList;

import java.util.List;

public class RecommandInfo {
    private String mClassfiyName;
    private List<HotCategoryList> mClassfiyView;

    public RecommandInfo() {
        mClassfiyName = "";
    }


    /**
     * Stores the given list reference itself, so later changes to that list show here.
     */
    public RecommandInfo(String classifyName, List<HotCategoryList>  classfigView) {
        mClassfiyName = classifyName;
        mClassfiyView = classfigView;
    }

    public void setmClassfiyName(String mClassfiyName) {
        this.mClassfiyName = mClassfiyName;
    }

    public String getmClassfiyName() {
        return mClassfiyName;
    }

    public void setClassfiyView(List<HotCategoryList>  mClassfiyView) {
        this.mClassfiyView = mClassfiyView;
    }

    public List<HotCategoryList>  getmClassfiyView() {
        return mClassfiyView;
    }


}
