/*
 * Carries one past order's number, date, amount and status as strings. Gson writes the private
 * fields by reflection, so their names must match the JSON keys exactly, capitals included.
 */
package com.health.pc.healthmart;

/**
 * One of the customer's orders from Orderhistory, filled by Gson from the keys of the same names.
 */
public class OrderHistoryModel {
    private String OrderNo;
    private String OrderDate;
    private String NetAmount;
    private String Status;

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public String getStatus() {
        return Status;
    }
}
