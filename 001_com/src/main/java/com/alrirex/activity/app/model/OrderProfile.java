/*
 * Serializable order draft. Every field except Products has only a setter, so the product list is
 * the only part that can be read back through this class.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order as put together before it is submitted: one store, its products and the totals.
 */
public class OrderProfile implements Serializable {
    private String StoreName;
    private List<OrderDetailInfo> Products;
    private String TotalPrice;
    private String Count;
    /**
     * Java serialization of the whole profile also needs ShipAddressInfo and each list element to
     * be Serializable.
     */
    private ShipAddressInfo ShipAddress;

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public List<OrderDetailInfo> getProducts() {
        return Products;
    }

    public void setProducts(List<OrderDetailInfo> products) {
        Products = products;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setShipAddress(ShipAddressInfo shipAddress) {
        ShipAddress = shipAddress;
    }
}
