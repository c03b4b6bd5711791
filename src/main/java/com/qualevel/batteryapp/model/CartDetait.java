/*
 * Mutable record of one cart line. Product identity and text are strings, price, quantity, totals,
 * discount and tax are ints, and variations are two int arrays. Every member is a plain getter or
 * setter, so nothing is computed here: subtotal, total and grandtotal are stored exactly as set
 * and are not derived from price and quantity. No constructor is declared, so the implicit one
 * leaves strings and arrays null and ints 0 until their setters run.
 */
package com.qualevel.batteryapp.model;

public class CartDetait {
    private String cart_product_id, cart_product_id_key, cart_product_name, cart_product_description, cart_image_url;
    /**
     * All amounts are int, so a fractional price can only be held if the caller picks a scale. An
     * amount that was never set reads as 0, which cannot be told apart from a real zero.
     */
    private int cart_product_price, cart_subtotal_tax, cart_quantity, cart_subtotal, cart_total, cart_discount, cart_grandtotal, cart_tax;
    /**
     * Both arrays are stored and returned by reference, so editing an array after passing it to a
     * setter, or one returned by a getter, changes this object's state.
     */
    private int[] cart_variation_id, cart_variation;


    public String getCart_product_id() {
        return cart_product_id;
    }

    public String getCart_product_id_key() {
        return cart_product_id_key;
    }

    public String getCart_product_name() {
        return cart_product_name;
    }

    public int getCart_product_price() {
        return cart_product_price;
    }

    public String getCart_product_description() {
        return cart_product_description;
    }

    public String getCart_image_url() {
        return cart_image_url;
    }

    /**
     * Returns the stored array itself, or null if setCart_variation_id was never called.
     */
    public int[] getCart_variation_id() {
        return cart_variation_id;
    }

    public int[] getCart_variation() {
        return cart_variation;
    }

    /**
     * Quantity is stored independently of the totals; changing it through the setter does not
     * update subtotal, total or grandtotal.
     */
    public int getCart_quantity() {
        return cart_quantity;
    }

    public int getCart_subtotal() {
        return cart_subtotal;
    }

    public int getCart_total() {
        return cart_total;
    }

    public int getCart_discount() {
        return cart_discount;
    }

    public int getCart_grandtotal() {
        return cart_grandtotal;
    }

    public int getCart_subtotal_tax() {
        return cart_subtotal_tax;
    }

    public int getCart_tax() {
        return cart_tax;
    }

    public void setCart_product_id(String cart_product_id) {
        this.cart_product_id = cart_product_id;
    }

    public void setCart_product_id_key(String cart_product_id_key) {
        this.cart_product_id_key = cart_product_id_key;
    }

    public void setCart_product_name(String cart_product_name) {
        this.cart_product_name = cart_product_name;
    }

    /**
     * Accepts any int, including zero or negative values, with no check.
     */
    public void setCart_product_price(int cart_product_price) {
        this.cart_product_price = cart_product_price;
    }

    public void setCart_product_description(String cart_product_description) {
        this.cart_product_description = cart_product_description;
    }

    public void setCart_image_url(String cart_image_url) {
        this.cart_image_url = cart_image_url;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes to it are visible through the
     * getter.
     */
    public void setCart_variation_id(int[] cart_variation_id) {
        this.cart_variation_id = cart_variation_id;
    }

    public void setCart_variation(int[] cart_variation) {
        this.cart_variation = cart_variation;
    }

    public void setCart_quantity(int cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public void setCart_subtotal(int cart_subtotal) {
        this.cart_subtotal = cart_subtotal;
    }

    public void setCart_total(int cart_total) {
        this.cart_total = cart_total;
    }

    public void setCart_discount(int cart_discount) {
        this.cart_discount = cart_discount;
    }

    public void setCart_grandtotal(int cart_grandtotal) {
        this.cart_grandtotal = cart_grandtotal;
    }

    public void setCart_subtotal_tax(int cart_subtotal_tax) {
        this.cart_subtotal_tax = cart_subtotal_tax;
    }

    public void setCart_tax(int cart_tax) {
        this.cart_tax = cart_tax;
    }
}
