/*
 * Box type header with id, names and suppliers, but no menus or accounts.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class AccountBoxBoxTypeInfo3 {
    public String id;
    public String name;
    public String alias;
    public String serviceAutoSelect;
    public List<AccountBox1_Supplier> accountServiceList;


}
