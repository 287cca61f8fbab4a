/*
 * Serializable account card combining account identity, remark and service data, charge
 * statistics, icons and its goods list.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;
import java.util.List;

public class AccountBox5_KsxcAccount implements Serializable {
    public String userQQIcon;
    public String qqImg;
    public String qqNikeName;
    public String id;
    public String accountBoxId;
    public String remarkName;
    public List<AccountBox5_GoodsInfo> chargeMenuList;

    public String maxCharge;
    public String totalCharge;
    public String chargeAccount;
    public String serviceName;
    public String chargeCount;
    public String chargeAvg;
    public String serviceIconUrl;
    public String serviceId;


    public String selectUserImage;

    /**
     * Sets only the selected image, account, service name and goods list. The list is stored by
     * reference, so later changes to it show through this object.
     */
    public AccountBox5_KsxcAccount(String selectUserImage, String chargeAccount, String serviceName, List<AccountBox5_GoodsInfo> chargeMenuList) {
        this.selectUserImage = selectUserImage;
        this.chargeAccount = chargeAccount;
        this.serviceName = serviceName;
        this.chargeMenuList = chargeMenuList;
    }

}
