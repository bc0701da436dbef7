/*
 * Holds one product as received from the server, with every value kept as a string. Gson in
 * ProductDetailActivity fills it by matching JSON keys to these field names, so renaming a field
 * changes which key it reads. Gson writes the fields directly by reflection, not through the
 * setters. The activity turns SKUId into an int and SalePrice and RetailPrice into doubles itself.
 */
package com.health.pc.healthmart;

public class ProductModel {

    /**
     * Names must match the JSON keys exactly, including case and the underscore in Sub_Category;
     * otherwise the field stays null.
     */
    private String RowId;
    private String SKUId;
    private String SKUName;
    private String SKUCatId;
    private String Category;
    private String SKUSubCatId;
    private String Sub_Category;
    private String SKURemarks;
    private String SKUActive;
    /**
     * Both prices must be text that Double.parseDouble accepts, because onPostExecute parses them
     * after filling the views.
     */
    private String SalePrice;
    private String RetailPrice;
    /**
     * Shown as given, followed by "% Off", with no number parsing.
     */
    private String SKUDiscPerc;
    private String SKUImageURL1;


    public String getRowId() {
        return RowId;
    }

    public void setRowId(String rowId) {
        RowId = rowId;
    }

    public String getSKUId() {
        return SKUId;
    }

    public void setSKUId(String SKUId) {
        this.SKUId = SKUId;
    }

    public String getSKUName() {
        return SKUName;
    }

    public void setSKUName(String SKUName) {
        this.SKUName = SKUName;
    }

    public String getSKUCatId() {
        return SKUCatId;
    }

    public void setSKUCatId(String SKUCatId) {
        this.SKUCatId = SKUCatId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSKUSubCatId() {
        return SKUSubCatId;
    }

    public void setSKUSubCatId(String SKUSubCatId) {
        this.SKUSubCatId = SKUSubCatId;
    }

    public String getSub_Category() {
        return Sub_Category;
    }

    public void setSub_Category(String sub_Category) {
        Sub_Category = sub_Category;
    }

    public String getSKURemarks() {
        return SKURemarks;
    }

    public void setSKURemarks(String SKURemarks) {
        this.SKURemarks = SKURemarks;
    }

    public String getSKUActive() {
        return SKUActive;
    }

    public void setSKUActive(String SKUActive) {
        this.SKUActive = SKUActive;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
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

    public void setSKUDiscPerc(String SKUDiscPerc) {
        this.SKUDiscPerc = SKUDiscPerc;
    }

    public String getSKUImageURL1() {
        return SKUImageURL1;
    }

    public void setSKUImageURL1(String SKUImageURL1) {
        this.SKUImageURL1 = SKUImageURL1;
    }

}
