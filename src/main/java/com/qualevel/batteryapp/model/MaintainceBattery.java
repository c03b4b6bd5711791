/*
 * Mutable record of one battery tracked for maintenance. It holds ids, name, title, type, purchase
 * date, maintenance date, history and an image URL, all as strings. An instance can be built whole
 * through the nine-argument constructor, or built empty and filled through setters. Values are
 * stored as given, so dates stay unparsed text and the purchase and maintenance dates are never
 * compared.
 */
package com.qualevel.batteryapp.model;

public class MaintainceBattery {
    /**
     * All nine fields are String, so every id and date is kept as text with no parsing or format
     * check.
     */
    private String  BatteryId, BatteryName, BatteryTitle, BatteryTitleId, BatteryType, PurchaseDate, MaintainanceDate, MaintainanceHistory, image_url;

    /**
     * All nine parameters are strings, so swapped arguments such as purchaseDate and
     * maintainanceDate still compile and are stored without complaint. Callers must pass the
     * values in exactly this order.
     */
    public MaintainceBattery(String batteryId, String batteryName, String batteryTitle, String batteryTitleId, String batteryType, String purchaseDate, String maintainanceDate, String maintainanceHistory, String image_url) {
        BatteryId = batteryId;
        BatteryName = batteryName;
        BatteryTitle = batteryTitle;
        BatteryTitleId = batteryTitleId;
        BatteryType = batteryType;
        PurchaseDate = purchaseDate;
        MaintainanceDate = maintainanceDate;
        MaintainanceHistory = maintainanceHistory;
        this.image_url = image_url;
    }

    /**
     * Leaves every field null, so the getters return null until the matching setters are called.
     */
    public MaintainceBattery() {
    }

    public String getBatteryId() {
        return BatteryId;
    }

    public String getBatteryName() {
        return BatteryName;
    }

    public String getBatteryTitle() {
        return BatteryTitle;
    }

    public String getBatteryTitleId() {
        return BatteryTitleId;
    }

    public String getBatteryType() {
        return BatteryType;
    }

    /**
     * Returns the date text exactly as it was stored; no date parsing is done here.
     */
    public String getPurchaseDate() {
        return PurchaseDate;
    }

    public String getMaintainanceDate() {
        return MaintainanceDate;
    }

    /**
     * The history is a single string, not a list, so any entries it contains stay in whatever form
     * the caller stored.
     */
    public String getMaintainanceHistory() {
        return MaintainanceHistory;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setBatteryId(String batteryId) {
        BatteryId = batteryId;
    }

    public void setBatteryName(String batteryName) {
        BatteryName = batteryName;
    }

    public void setBatteryTitle(String batteryTitle) {
        BatteryTitle = batteryTitle;
    }

    public void setBatteryTitleId(String batteryTitleId) {
        BatteryTitleId = batteryTitleId;
    }

    public void setBatteryType(String batteryType) {
        BatteryType = batteryType;
    }

    public void setPurchaseDate(String purchaseDate) {
        PurchaseDate = purchaseDate;
    }

    public void setMaintainanceDate(String maintainanceDate) {
        MaintainanceDate = maintainanceDate;
    }

    public void setMaintainanceHistory(String maintainanceHistory) {
        MaintainanceHistory = maintainanceHistory;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
