/*
 * Holds one product category: a numeric id, with its name, remarks, first image address and active
 * flag all as text, plus a separate skuCategoryDetail string. The accessors only read and write
 * the fields, with no checks or conversions.
 */
package com.health.pc.healthmart;

public class SKUCategoryModel {

    private String skuCategoryDetail;

    public String getskuCategoryDetail() {
        return skuCategoryDetail;
    }

    public void setskuCategoryDetail(String skuCategoryDetail) {
        this.skuCategoryDetail = skuCategoryDetail;
    }


    /**
     * Primitive int, so an unset id reads 0, not null.
     */
    private int SKUCatId;
    private String Name;
    private String Remarks;
    private String ImageUrl1;
    private String Active;


    public int getSKUCatId() {
        return SKUCatId;
    }

    public void setSKUCatId(int SKUCatId) {
        this.SKUCatId = SKUCatId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getImageUrl1() {
        return ImageUrl1;
    }

    public void setImageUrl1(String ImageUrl1) {
        this.ImageUrl1 = ImageUrl1;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String Active) {
        this.Active = Active;
    }



}
