/*
 * Data holder for one item in SaleProductAdapter's list: a name, an image URL, SKUId, and the sale
 * price, retail price and discount, all three kept as display strings. The adapter shows these
 * strings as given and strikes through the retail price.
 */
package com.health.pc.healthmart;

public class SaleProduct {
    private String SKUName;
    private String SalePrice;
    private String SKUImageURL1;
    /**
     * This is an Integer, so it is null until set. The adapter turns it into a string extra for
     * the detail and login screens.
     */
    private Integer SKUId;
    /**
     * SaleProductAdapter hides the discount badge only when this is exactly "0".
     */
    private String SKUDiscPerc;
    private String SKURetailPrice;

    public String getSKUName() {
        return SKUName;
    }

    public void setSKUName(String SKUName) {
        this.SKUName = SKUName;
    }

    public Integer getSKUId() {
        return SKUId;
    }

    public void setSKUId(Integer SKUId) {
        this.SKUId = SKUId;
    }

    public String getSKUImageURL1() {
        return SKUImageURL1;
    }

    public void setSKUImageURL1(String SKUImageURL1) {
        this.SKUImageURL1 = SKUImageURL1;
    }


    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }

    public String getSKUDiscPerc() {
        return SKUDiscPerc;
    }

    public void setSKUDiscPerc(String SKUDiscPerc) {
        this.SKUDiscPerc = SKUDiscPerc;
    }

    public String getSKURetailPrice() {
        return SKURetailPrice;
    }

    public void setSKURetailPrice(String SKURetailPrice) {
        this.SKURetailPrice = SKURetailPrice;
    }


}
