/*
 * Holds nine string fields for one goods detail, stock count and points included; it has no
 * methods.
 */
package com.belredex.app.android.domain;

public class PTDetail {
    public String GoodsID;
    public String GoodsName;
    public String ImgAddr;
    public String RestCount;
    public String ContentRemarks;
    public String IsHot;
    public String Points;
    public String SaleStatus;
    public String UsageMethod;
}
