/*
 * Holds one category row as read from the category list response, with a boxed id so it can stay
 * null when the id is not set. CategoryActivity fills only the id, name and image address, so
 * remarks and the active flag stay null there.
 */
package com.health.pc.healthmart;

public class Category {
    private Integer SKUCatId;
    private String Name;
    private String Remarks;
    private String ImageUrl1;
    private String Active;

    public Integer getSKUCatId() {
        return SKUCatId;
    }

    public void setSKUCatId(Integer skuCatId) {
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
