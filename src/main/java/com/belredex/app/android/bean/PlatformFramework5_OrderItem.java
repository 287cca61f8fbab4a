package com.belredex.app.android.bean;

/**
 * One goods line of a package order (PlatformFramework5_OrderRequest.items). Numbers are sent as
 * text.
 */
public class PlatformFramework5_OrderItem {
    public String account;
    public String password;
    public String couponObjectId;
    public String count;
    public String oldGoodsId;
    public String price;
    public String parvalueNumber;
    public String usePoint;
    public String uin;
    public String contactType;
    public String accessAccount;
    public String regionName;
    public String serverName;
    public String typeName;
    public String roleName;
    public String enableOldPrice;
    public String specialOfferId;
    public String isGroup;
    public String groupId;
}
