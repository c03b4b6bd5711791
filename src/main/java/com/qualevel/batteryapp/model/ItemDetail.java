/*
 * Mutable record of one product's details. It holds id, name, price, description and image URL,
 * nine battery attributes each kept as a name string and a value string, two int arrays of
 * variations, and int quantity and totals. Getters and setters read and write the fields directly,
 * with no checks and no derived values. toString renders every field in one line. The price is
 * text while the totals are int, so no arithmetic inside the class links them.
 */
package com.qualevel.batteryapp.model;

import java.util.Arrays;

public class ItemDetail {
    /**
     * Each battery attribute is stored as two strings that share a prefix, a *_name field and a
     * *_value field, for example Capacity_name and Capacity_value. Nothing in the class requires
     * both halves of a pair to be set together. product_price is text, unlike the int totals, so
     * it has to be parsed before it can be used in arithmetic.
     */
    private String product_id, product_name, product_price, product_description, image_url, Battery_Type_name, Plate_Qty_name, Capacity_name, Terminal_Type_name, Battery_Length_name,
            Battery_Width_name, Overall_Height_name, Polarity_of_Battery_name, Dry_Battery_Weight_name, Battery_Type_value, Plate_Qty_value, Capacity_value,
            Terminal_Type_value, Battery_Length_value, Battery_Width_value, Overall_Height_value, Polarity_of_Battery_value, Dry_Battery_Weight_value;
    /**
     * The arrays are stored and returned by reference, never copied, so this object and whoever
     * holds the array share the same data.
     */
    private int[] variation_id, variation;
    /**
     * All five ints default to 0 and are set independently. The class does not keep subtotal,
     * total, discount and grandtotal consistent with quantity or with each other.
     */
    private int quantity, subtotal, total, discount, grandtotal;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    /**
     * Returns the price string exactly as it was set, or null if it was never set.
     */
    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object.
     */
    public int[] getVariation_id() {
        return variation_id;
    }

    public int[] getVariation() {
        return variation;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSubtotal() {
        return subtotal;
    }

    public int getTotal() {
        return total;
    }

    public int getDiscount() {
        return discount;
    }

    public int getGrandtotal() {
        return grandtotal;
    }

    /**
     * The attribute getters from here on return their field as stored and yield null until the
     * matching setter has run.
     */
    public String getBattery_Type_name() {
        return Battery_Type_name;
    }

    public String getPlate_Qty_name() {
        return Plate_Qty_name;
    }

    public String getCapacity_name() {
        return Capacity_name;
    }

    public String getTerminal_Type_name() {
        return Terminal_Type_name;
    }

    public String getBattery_Length_name() {
        return Battery_Length_name;

    }

    public String getBattery_Width_name() {
        return Battery_Width_name;
    }

    public String getOverall_Height_name() {
        return Overall_Height_name;
    }

    public String getPolarity_of_Battery_name() {
        return Polarity_of_Battery_name;
    }

    public String getDry_Battery_Weight_name(){
        return Dry_Battery_Weight_name;
    }

    /**
     * The *_value getters mirror the *_name getters above, one for each of the nine attributes, in
     * the same order.
     */
    public String getBattery_Type_value() {
        return Battery_Type_value;
    }


    public String getPlate_Qty_value() {
        return Plate_Qty_value;
    }


    public String getCapacity_value() {
        return Capacity_value;
    }


    public String getTerminal_Type_value() {
        return Terminal_Type_value;
    }


    public String getBattery_Length_value() {
        return Battery_Length_value;
    }

    public String getBattery_Width_value() {
        return Battery_Width_value;
    }

    public String getOverall_Height_value() {
        return Overall_Height_value;
    }

    public String getPolarity_of_Battery_value(){
        return Polarity_of_Battery_value;
    }


    public String getDry_Battery_Weight_value() {
        return Dry_Battery_Weight_value;
    }

    /**
     * The setters store their argument unchanged; null and untrimmed text are accepted.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Keeps the caller's array, so changes the caller makes to it afterwards are seen through
     * getVariation_id.
     */
    public void setVariation_id(int[] variation_id) {
        this.variation_id = variation_id;
    }

    public void setVariation(int[] variation) {
        this.variation = variation;
    }

    /**
     * Takes any int, including zero or a negative number, and leaves the totals untouched.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSubtotal(int subtotal) {
        this.subtotal = subtotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setGrandtotal(int grandtotal) {
        this.grandtotal = grandtotal;
    }

    /**
     * The attribute setters take camelCase parameters while the fields keep their underscore
     * names. Because the names differ, the fields are assigned without "this.".
     */
    public void setBattery_Type_name(String batteryTypeName) {
        Battery_Type_name = batteryTypeName;
    }

    public void setPlate_Qty_name(String plateQtyName) {
        Plate_Qty_name = plateQtyName;
    }

    public void setCapacity_name(String capacityName) {
        Capacity_name = capacityName;
    }

    public void setTerminal_Type_name(String terminalTypeName) {
        Terminal_Type_name = terminalTypeName;
    }

    public void setBattery_Length_name(String batteryLengthName) {
        Battery_Length_name = batteryLengthName;
    }

    public void setBattery_Width_name(String batteryWidthName) {
        Battery_Width_name = batteryWidthName;
    }

    public void setOverall_Height_name(String overallHeightName) {
        Overall_Height_name = overallHeightName;
    }

    public void setPolarity_of_Battery_name(String polarityOfBatteryName) {
        Polarity_of_Battery_name = polarityOfBatteryName;
    }

    public void setDry_Battery_Weight_name(String dryBatteryWeightName) {
        Dry_Battery_Weight_name = dryBatteryWeightName;
    }

    public void setBattery_Type_value(String batteryTypeValue) {
        Battery_Type_value = batteryTypeValue;
    }

    public void setPlate_Qty_value(String plateQtyValue) {
        Plate_Qty_value = plateQtyValue;
    }

    public void setCapacity_value(String capacityValue) {
        Capacity_value = capacityValue;
    }

    public void setTerminal_Type_value(String terminalTypeValue) {
        Terminal_Type_value = terminalTypeValue;
    }

    public void setBattery_Length_value(String batteryLengthValue) {
        Battery_Length_value = batteryLengthValue;
    }

    public void setBattery_Width_value(String batteryWidthValue) {
        Battery_Width_value = batteryWidthValue;
    }

    public void setOverall_Height_value(String overallHeightValue) {
        Overall_Height_value = overallHeightValue;
    }

    public void setPolarity_of_Battery_value(String polarityOfBatteryValue) {
        Polarity_of_Battery_value = polarityOfBatteryValue;
    }

    public void setDry_Battery_Weight_value(String dryBatteryWeightValue) {
        Dry_Battery_Weight_value = dryBatteryWeightValue;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null'. Arrays go
     * through Arrays.toString, which prints null for a missing array and [3, 5] for an array
     * holding 3 and 5. Ints print bare, and all attribute names come before all attribute values
     * instead of being interleaved in pairs.
     */
    @Override
    public String toString() {
        return "ItemDetail{" +
                "product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_price='" + product_price + '\'' +
                ", product_description='" + product_description + '\'' +
                ", image_url='" + image_url + '\'' +
                ", variation_id=" + Arrays.toString(variation_id) +
                ", variation=" + Arrays.toString(variation) +
                ", quantity=" + quantity +
                ", subtotal=" + subtotal +
                ", total=" + total +
                ", discount=" + discount +
                ", grandtotal=" + grandtotal +
                ", Battery_Type_name='" + Battery_Type_name + '\'' +
                ", Plate_Qty_name='" + Plate_Qty_name + '\'' +
                ", Capacity_name='" + Capacity_name + '\'' +
                ", Terminal_Type_name='" + Terminal_Type_name + '\'' +
                ", Battery_Length_name='" + Battery_Length_name + '\'' +
                ", Battery_Width_name='" + Battery_Width_name + '\'' +
                ", Overall_Height_name='" + Overall_Height_name + '\'' +
                ", Polarity_of_Battery_name='" + Polarity_of_Battery_name + '\'' +
                ", Dry_Battery_Weight_name='" + Dry_Battery_Weight_name + '\'' +
                ", Battery_Type_value='" + Battery_Type_value + '\'' +
                ", Plate_Qty_value='" + Plate_Qty_value + '\'' +
                ", Capacity_value='" + Capacity_value + '\'' +
                ", Terminal_Type_value='" + Terminal_Type_value + '\'' +
                ", Battery_Length_value='" + Battery_Length_value + '\'' +
                ", Battery_Width_value='" + Battery_Width_value + '\'' +
                ", Overall_Height_value='" + Overall_Height_value + '\'' +
                ", Polarity_of_Battery_value='" + Polarity_of_Battery_value + '\'' +
                ", Dry_Battery_Weight_value='" + Dry_Battery_Weight_value + '\'' +
                '}';
    }
}
