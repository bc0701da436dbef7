/*
 * Static fields hold the signed-in account, the item currently chosen for an order, and one shared
 * Volley queue, all visible to every screen. The sign-in screens write CRMId and AccountName, and
 * the checkout and cart requests read them.
 */
package com.health.pc.healthmart;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Settings and shared state read by every screen. WebURL is the shop server's base address and
 * DBURL the JDBC URL ConnectionClass opens; both are set before a screen starts.
 */
public class ConnectionSource {
    public static String WebURL = "";
    public static String DBURL = "";

    /**
     * Empty until a sign-in succeeds; the checkout and cart posts send whatever value is here.
     */
    public static String CRMId = "";
    public static String AccountName = "";
    public static String SignInSource = "";
    public static String SIS_Name = "";
    public static String SIS_Email = "";
    public static String SIS_Id = "";

    public static int OrderDetail_ItemSno;
    /**
     * Starts at 1, while the other numeric OrderDetail fields start at 0.
     */
    public static int OrderDetail_ItemQty = 1;
    public static int OrderDetail_QTSno;
    public static int OrderDetail_TableSno;
    public static int OrderDetail_PositionId;
    public static String OrderDetail_ItemName;
    public static String OrderDetail_SKUImageURL;
    public static String OrderModificationDate;
    public static double OrderDetail_ItemPrice;
    public static double OrderDetail_ItemRetailPrice;

    /**
     * Null until requestQueue is first called.
     */
    private static RequestQueue requestQueue;

    /**
     * The app's one Volley queue, made on first use on the application context, so screens and
     * taps share its dispatcher threads instead of each starting their own.
     */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
