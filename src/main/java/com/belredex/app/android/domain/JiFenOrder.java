/*
 * Holds one order record of twelve string fields, covering goods, order status and time, points
 * amount and refund details; numbers and times stay unparsed strings.
 */
package com.belredex.app.android.domain;

public class JiFenOrder {
    public String ChargeAccount;
    public String Freeze;
    public String GoodsID;
    public String GoodsName;
    public String OrderID;
    public String OrderStatus;
    public String OrderTime;
    public String PointsAmount;
    public String RefundPoints;
    public String RefundStatus;
    public String RefundTime;
    public String SugType;

    @Override
    public String toString() {
        // Prints ten fields; RefundTime and SugType are left out, so two orders that differ only
        // in those two fields print the same.
        return "JiFenOrder [" +
                "ChargeAccount=" + ChargeAccount +
                ", Freeze=" + Freeze +
                ", GoodsID=" + GoodsID +
                ", GoodsName=" + GoodsName +
                ", OrderID=" + OrderID +
                ", OrderStatus=" + OrderStatus +
                ", OrderTime=" + OrderTime +
                ", PointsAmount=" + PointsAmount +
                ", RefundPoints=" + RefundPoints +
                ", RefundStatus=" + RefundStatus +
                "]";
    }
}
