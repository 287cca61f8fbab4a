package com.belredex.app.android.bean;

public class GoodShelf11_FirstCharge {
    /**
     * Holds one first-charge reward; completeStatus stays null until filled.
     */
    public String title;
    public String iconUrl;
    public String completeStatus;//completeStatus (string, optional) = 完成度 0:未完成:1:已完成:2已领取 ,
}
