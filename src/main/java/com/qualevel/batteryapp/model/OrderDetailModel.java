/*
 * Mutable record of one order with id, date, status and total, all kept as strings. No constructor
 * is declared, so each field stays null until its setter runs, and the total has to be parsed
 * before any arithmetic.
 */
package com.qualevel.batteryapp.model;

public class OrderDetailModel {
    private String OrderId, OrderDate, OrderStatus, OrderTotal;

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public void setOrderTotal(String orderTotal) {
        OrderTotal = orderTotal;
    }
}
