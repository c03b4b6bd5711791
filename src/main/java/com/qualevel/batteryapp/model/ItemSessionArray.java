package com.qualevel.batteryapp.model;

/**
 * Pairs a product_id with a quantity. getLine1 returns the id and getLine2 the quantity.
 */
public class ItemSessionArray {
    private int  product_id;
    private int quantity;

    public ItemSessionArray(int product_id, int quantity) {
        this.product_id = product_id;
        this.quantity = quantity;
    }

    public int getLine1() {
        return product_id;
    }

    public int getLine2() {
        return quantity;
    }
}
