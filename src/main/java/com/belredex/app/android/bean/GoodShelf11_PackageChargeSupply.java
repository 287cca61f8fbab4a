package com.belredex.app.android.bean;

/**
 * One supply inside a package charge, with its own completion status.
 */
public class GoodShelf11_PackageChargeSupply {
    public String supplyId;//supplyId (string, optional) = 普通充间主键 ,
    public String iconUrl;
    public String title;
    public String status;//status (string, optional) = 状态 0:未完成:1:已完成:2已领取
}
