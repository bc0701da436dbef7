/*
 * Data holder for one search result: a name, an image URL, SKUId, and the sale price and discount
 * percentage as display strings. It has no retail price, so SearchProductAdapter shows no
 * struck-through price.
 */
package com.health.pc.healthmart;

public class SearchProduct {

    private String SKUName;
    private String SalePrice;
    private String SKUImageURL1;
    /**
     * This is an Integer, so it is null until set. The adapter uses it as a string extra and as
     * the SKU it posts to the cart.
     */
    private Integer SKUId;
    /**
     * SearchProductAdapter hides the discount badge only when this is exactly "0".
     */
    private String SKUDiscPerc;

    /**
     *
     * @return
     * The SKUName
     */
    public String getSKUName() {
        return SKUName;
    }

    /**
     *
     * @param SKUName
     * The SKUName
     */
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

    /**
     *
     * @return
     * The SalePrice
     */
    public String getSalePrice() {
        return SalePrice;
    }

    /**
     *
     * @param SalePrice
     * The SalePrice
     */
    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
    }

    /**
     *
     * @return
     * The SKUDiscPerc
     */
    public String getSKUDiscPerc() {
        return SKUDiscPerc;
    }

    /**
     *
     * @param SKUDiscPerc
     * The SKUDiscPerc
     */
    public void setSKUDiscPerc(String SKUDiscPerc) {
        this.SKUDiscPerc = SKUDiscPerc;
    }
}
