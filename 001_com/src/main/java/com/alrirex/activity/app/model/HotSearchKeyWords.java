package com.alrirex.activity.app.model;

import java.io.Serializable;

/**
 * A hot search word of the mall.
 */
public class HotSearchKeyWords implements Serializable {
    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
