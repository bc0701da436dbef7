/*
 * Holds one product department: a numeric id, with its name, remarks, first image address and
 * active flag all as text, plus a separate sKUDepartmentDetail string. The accessors only read and
 * write the fields, with no checks or conversions.
 */
package com.health.pc.healthmart;

public class SKUDepartmentModel {

    private String sKUDepartmentDetail;
    public String getsKUDepartmentDetail() {
        return sKUDepartmentDetail;
    }

    public void setsKUDepartmentDetail(String sKUDepartmentDetail) {
        this.sKUDepartmentDetail = sKUDepartmentDetail;
    }


    /**
     * Primitive int, so an unset id reads 0, not null.
     */
    private int SKUDeptId;
    private String Name;
    private String Remarks;
    private String ImageUrl1;
    private String Active;


    public int getSKUDeptId() {
        return SKUDeptId;
    }

    public void setSKUDeptId(int SKUDeptId) {
        this.SKUDeptId = SKUDeptId;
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
