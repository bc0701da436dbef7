/*
 * Holds one cart line as a plain bean: the SKU's identifiers, name, remarks, image address, price
 * fields and quantity as strings, plus two totals as doubles. Every member is a getter or setter
 * with no checks or conversion, so a caller that needs arithmetic must parse the string prices and
 * quantity itself.
 */
package com.health.pc.healthmart;

public class CartModel {
    private String AutoId;
    private String SKUId;
    private String SKUName;
    private String SKURemarks;
    private String SKUSalePrice;
    private String RetailPrice;
    private String SKUDiscPerc;
    private String SKUImageUrl1;
    /**
     * Quantity is kept as text like the prices; an empty or non-numeric value is stored exactly as
     * given.
     */
    private String Qty;
    private String CRMId;
    /**
     * No method here computes Total or GrossTotal from the prices and quantity; both stay 0.0
     * until a setter is called.
     */
    private double Total;
    private double GrossTotal;

    /**
     * The empty constructor leaves every string null and both totals at 0.0.
     */
    public CartModel() {
    }

    public String getAutoId() {
        return AutoId;
    }

    public void setAutoId(String autoId) {
        AutoId = autoId;
    }

    public String getSKUId() {
        return SKUId;
    }

    public void setSKUId(String skuId) {
        SKUId = skuId;
    }

    public String getSKUName() {
        return SKUName;
    }

    public void setSKUName(String skuName) {
        SKUName = skuName;
    }

    public String getSKURemarks() {
        return SKURemarks;
    }

    public void setSKURemarks(String skuRemarks) {
        SKURemarks = skuRemarks;
    }

    public String getSKUSalePrice() {
        return SKUSalePrice;
    }

    public void setSKUSalePrice(String skuSalePrice) {
        SKUSalePrice = skuSalePrice;
    }

    public String getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        RetailPrice = retailPrice;
    }

    public String getSKUDiscPerc() {
        return SKUDiscPerc;
    }

    public void setSKUDiscPerc(String skuDiscPerc) {
        SKUDiscPerc = skuDiscPerc;
    }

    public String getSKUImageUrl1() {
        return SKUImageUrl1;
    }

    public void setSKUImageUrl1(String skuImageUrl1) {
        SKUImageUrl1 = skuImageUrl1;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getCRMId() {
        return CRMId;
    }

    public void setCRMId(String crmId) {
        CRMId = crmId;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public double getGrossTotal() {
        return GrossTotal;
    }

    public void setGrossTotal(double grossTotal) {
        GrossTotal = grossTotal;
    }
}
