/*
 * Display fields for one order's goods, catalog, par value, payment details and recharge type.
 */
package com.belredex.app.android.bean;

public class GoodShelf_OrderInfo {
    public String rechargeType;
    public String colName;
    public String parName;
    public String iconUrl;
    public String catalogName;
    public String defaultName;
    public String payInfo;
    public String goodsName;
}
