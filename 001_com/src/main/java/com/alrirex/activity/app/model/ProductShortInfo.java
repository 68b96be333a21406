package com.alrirex.activity.app.model;

import java.io.Serializable;

/**
 * One choice of a product's specification: the pid of that variant and its label.
 */
public class ProductShortInfo implements Serializable {
    private String Pid;
    private String Name;

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
