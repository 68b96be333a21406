/*
 * Pairs a text label with a drawable resource id for one grid item; the no-argument form starts
 * with an empty label and id 0.
 */
package com.alrirex.model;

import android.support.annotation.DrawableRes;

public class ReGradviewInfo {
    private String mLable;
    private int mLableDrawable;

    public ReGradviewInfo() {
        mLable = "";
    }

    /**
     * drawableRes is expected to be a drawable resource id, as the annotation marks.
     */
    public ReGradviewInfo(String lable, @DrawableRes int drawableRes) {
        mLable = lable;
        mLableDrawable = drawableRes;
    }

    public void setmLable(String mLable) {
        this.mLable = mLable;
    }

    public String getmLable() {
        return mLable;
    }

    public void setmLableDrawable(int mLableDrawable) {
        this.mLableDrawable = mLableDrawable;
    }

    public int getmLableDrawable() {
        return mLableDrawable;
    }
}
