package com.belredex.app.android.bean;

import java.util.List;

public class GoodShelf11_PackageCharge {
    public String id;//id (string, optional) = 主键ID ,
    public String title;//title (string, optional) = 标题
    public String status;//status (string, optional) = 完成度 0:未完成:1:已完成:2已领取 ,

    /**
     * Null unless filled; each supply carries its own status.
     */
    public List<GoodShelf11_PackageChargeSupply> supplyList;
}
