package com.alrirex.activity.app.model;

/**
 * Id, name and the checked state that the shopping cart keeps for a store or a product.
 */
public class BaseInfo {
    protected String id;
    protected String name;
    protected boolean choosed;

    public BaseInfo() {
        super();
    }

    public BaseInfo(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
