/*
 * Adds a read-only OrderNo to the fields inherited from CartModel.
 */
package com.health.pc.healthmart;

/**
 * A line of a placed order: the cart line's fields plus the order it belongs to.
 */
public class HistoryDetailModel extends CartModel {
    private String OrderNo;

    public String getOrderNo() {
        return OrderNo;
    }
}
