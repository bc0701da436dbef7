/*
 * Holds one search result's name, barcode, price and item number; the constructor sets them once
 * and the getters read them back.
 */
package com.careenen.pc.dawaai;

/**
 * A search result row: item name, barcode, price and item number.
 */
public class SearchingDetail {
    private String name;
    private String barcode;
    private double price;
    private int itemsno;

    public SearchingDetail(String name, String barcode, double price, int itemsno) {
        this.name = name;
        this.barcode = barcode;
        this.price = price;
        this.itemsno = itemsno;
    }

    public String getName() {
        return name;
    }

    /**
     * The getters keep their lower-case spelling, so callers must write getbarcode, getprice and
     * getitemsno exactly.
     */
    public String getbarcode() {
        return barcode;
    }

    public double getprice() {
        return price;
    }

    public int getitemsno() {
        return itemsno;
    }
}
