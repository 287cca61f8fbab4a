/*
 * Order detail record with only public string fields, so Points and OrderTime also arrive as text.
 */
package com.belredex.app.android.domain;

public class PTOrderDetail {

    public String CardNumber;
    public String ImgAddr;
    public String GoodsName;
    public String ContentRemarks;
    public String OrderID;
    public String GoodsID;
    public String Points;
    public String UsageMethod;
    public String OrderTime;
}
