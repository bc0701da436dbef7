/*
 * Plain holder for one sub-category record: the ints SKUSubCatId, SKUDeptId and SKUCatId, plus
 * Name, Remarks, ImageUrl1, Active and sKUSubCategoryDetail as strings. The ints start at 0 and
 * the strings at null until they are set, and the class has no logic beyond its getters and
 * setters.
 */
package com.health.pc.healthmart;

public class SKUSubCategoryModel
{
	private String sKUSubCategoryDetail;
	
	private int SKUSubCatId;
	private int SKUDeptId;
	private int SKUCatId;
	private String Name;
	private String Remarks;
	private String ImageUrl1;
	/**
	 * Active is a String, so callers compare its text rather than test a boolean.
	 */
	private String Active;

	public String getsKUSubCategoryDetail() {
		return sKUSubCategoryDetail;
	}

	public void setsKUSubCategoryDetail(String sKUSubCategoryDetail) {
		this.sKUSubCategoryDetail = sKUSubCategoryDetail;
	}

	public int getSKUSubCatId() {
		return SKUSubCatId;
	}
	public void setSKUSubCatId(int sKUSubCatId) {
		SKUSubCatId = sKUSubCatId;
	}
	public int getSKUDeptId() {
		return SKUDeptId;
	}
	public void setSKUDeptId(int sKUDeptId) {
		SKUDeptId = sKUDeptId;
	}
	public int getSKUCatId() {
		return SKUCatId;
	}
	public void setSKUCatId(int sKUCatId) {
		SKUCatId = sKUCatId;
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
