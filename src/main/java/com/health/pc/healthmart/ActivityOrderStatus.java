/*
 * Everything on screen comes from YourHistoryActivity; only openOrder is replaced, by an empty
 * body.
 */
package com.health.pc.healthmart;

/**
 * The signed-in customer's orders with their number, date and status; a tap opens nothing.
 */
public class ActivityOrderStatus extends YourHistoryActivity {

    @Override
    protected void openOrder(String orderNo) {
    }
}
