/*
 * Values are fixed by the constructor and read through getters; Price is an int, so amounts are
 * whole numbers only.
 */
package com.health.pc.healthmart;

/**
 * One SKU row of ProductActivity's grid: name, sale price and item number.
 */
public class Item {
    private String Name;
    private int Price;
    private int ItemSno;
    private int Code;

    public Item(String name, int price, int itemSno, int code) {
        Name = name;
        Price = price;
        ItemSno = itemSno;
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public int getPrice() {
        return Price;
    }

    public int getItemSno() {
        return ItemSno;
    }
}
