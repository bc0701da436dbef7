/*
 * Holds one product's id, name, first image address, sale price, retail price and discount
 * percentage. All but the id are kept as text, and the accessors neither check nor convert values.
 */
package com.health.pc.healthmart;

public class SKUProduct  {



    private String SKUDiscPerc;
    /**
     * Boxed Integer, so an unset id reads null rather than 0, and unboxing that null throws
     * NullPointerException.
     */
    private Integer SKUId;
    private String SKUName;
    private String SKURetailPrice;
    private String SKUImageURL1;
    private String SalePrice;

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
    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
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
