/*
 * Serializable wrapper whose rows list holds OrderDetail items; rows stays null until it is set.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * The orders created by one submit.
 */
public class OrderDetailList implements Serializable {
    private List<OrderDetail> rows;

    public List<OrderDetail> getRows() {
        return rows;
    }

    public void setRows(List<OrderDetail> rows) {
        this.rows = rows;
    }
}
