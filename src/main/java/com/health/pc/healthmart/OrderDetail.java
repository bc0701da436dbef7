/*
 * Holds one order line read back from the local OrderBooking table so a list adapter can show it.
 * Every field is set once in the constructor and afterwards only read through the getters.
 */
package com.health.pc.healthmart;

/**
 * One local order line as OrderDetailListAdapter shows it.
 */
public class OrderDetail {
    private String Name;
    private double Price;
    private double Qty;
    private int RowId;
    /**
     * Stored as passed and never worked out here. ViewOrderactivity passes price times quantity,
     * so price 12.5 and qty 2 give 25.0.
     */
    private double total;
    private int QTSno;
    private int ItemSno;
    private int TableSno;
    private String TableName;

    public OrderDetail(String name, double price, double qty, int rowId, double total, int QTSno,
                       int itemSno, int tableSno, String tableName) {
        Name = name;
        Price = price;
        Qty = qty;
        RowId = rowId;
        this.total = total;
        this.QTSno = QTSno;
        ItemSno = itemSno;
        TableSno = tableSno;
        TableName = tableName;
    }

    public String getName() {
        return Name;
    }

    public double getPrice() {
        return Price;
    }

    public double getQty() {
        return Qty;
    }

    public int getRowId() {
        return RowId;
    }

    public double gettotal() {
        return total;
    }

    public int getQTSno() {
        return QTSno;
    }

    public int getItemSno() {
        return ItemSno;
    }

    public int getTableSno() {
        return TableSno;
    }

    public String getTableName() {
        return TableName;
    }
}
