/*
 * Flat record of one charge account: identity, remark, service and icon fields plus charge
 * statistics, every value kept as a string.
 */
package com.belredex.app.android.bean;

public class AccountBoxAccountInfo {
    public String qqImg;
    public String qqNikeName;
    public String id;
    public String accountBoxId;
    public String remarkName;
    public String chargeAccount;

    public String maxCharge;
    public String totalCharge;
    public String serviceId;
    public String serviceIconUrl;
    public String chargeCount;
    public String chargeAvg;
    public String userQQIcon;
    public String selectUserImage;
    public String userImage;
}
