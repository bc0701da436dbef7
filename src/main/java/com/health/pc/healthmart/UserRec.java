/*
 * A plain holder whose three strings are set through setters and read by UserRecAdapter for each
 * row. Nothing here checks or converts them, so a null goes straight to the views.
 */
package com.health.pc.healthmart;

/**
 * A product of RecTest's strip: name (login), image URL (avatar) and sale price text.
 */
public class UserRec {
    private String Login;
    private String AvatarUrl;
    private String SalePrice;

    public String getLogin() {
        return Login;
    }

    public void setLogin(String login) {
        Login = login;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }
}
