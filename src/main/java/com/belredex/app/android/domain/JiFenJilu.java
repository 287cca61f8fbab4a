/*
 * Holds one record of ten string fields, from card number and goods details to order time, status
 * and points.
 */
package com.belredex.app.android.domain;

public class JiFenJilu {
    public String CardNumber;
    public String GoodsID;
    public String GoodsName;
    public String ImgAddr;
    public String OrderID;
    public String OrderTime;
    public String Points;
    public String ChargeAccount;
    public String OrderStatus;
    public String SugType;

    @Override
    public String toString() {
        // Prints seven fields; ChargeAccount, OrderStatus and SugType are not included.
        return "JiFenJilu [" +
                "CardNumber=" + CardNumber +
                ", GoodsID=" + GoodsID +
                ", GoodsName=" + GoodsName +
                ", ImgAddr=" + ImgAddr +
                ", OrderID=" + OrderID +
                ", OrderTime=" + OrderTime +
                ", Points=" + Points +
                "]";
    }
}
