/*
 * One box type with its ids and names, its menu entries, charge accounts and account services.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class AccountBoxBoxTypeInfo {

    public String id;

    public String name;

    public String alias;

    public String serviceAutoSelect;
    public List<AccountBoxchargeMenuInfo> chargeMenuList;
    public List<AccountBoxAccountInfo> chargeAccountList;
    public List<AccountBox1_Supplier> accountServiceList;

}
