/*
 * Charge statistics for one account, kept as strings, with its menu entries and its own charge
 * list.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class AccountBox3_ChargeMenuList {
    public String chargeAccountId;
    public String chargeCount;
    public String chargeAvg;
    public String maxCharge;
    public String totalCharge;
    public List<AccountBox3_ChargeMenu> chargeMenuList;
    public List<AccountBox3_MyChargeMenuInfo> myChargeList;
    public String moreMenuList ;
}
