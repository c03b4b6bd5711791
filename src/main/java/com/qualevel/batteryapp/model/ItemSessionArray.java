/*
 * Both values are set once by the constructor and only read afterwards, because the class has no
 * setters.
 */
package com.qualevel.batteryapp.model;

/**
 * Pairs a product_id with a quantity.
 */
public class ItemSessionArray {
    private int  product_id;
    private int quantity;

    public ItemSessionArray(int product_id, int quantity) {
        this.product_id = product_id;
        this.quantity = quantity;
    }

    public int getProductId() {
        return product_id;
    }

    public int getQuantity() {
        return quantity;
    }
}
