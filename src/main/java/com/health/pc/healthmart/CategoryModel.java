/*
 * Holds a category for the detail screen, which builds it from JSON with Gson. It mirrors
 * Category's fields but keeps the id as a primitive int, so an absent id reads as 0 instead of
 * null.
 */
package com.health.pc.healthmart;

public class CategoryModel {
    private int SKUCatId;
    private String Name;
    private String Remarks;
    private String ImageUrl1;
    private String Active;

    /**
     * Gson can create the object through this no-argument constructor.
     */
    public CategoryModel() {
    }

    public int getSKUCatId() {
        return SKUCatId;
    }

    public void setSKUCatId(int skuCatId) {
        SKUCatId = skuCatId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getImageUrl1() {
        return ImageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        ImageUrl1 = imageUrl1;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }
}
