/*
 * Serializable account type with name, status, icon, timestamps, sort order, menu and service
 * settings, and its suppliers.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;
import java.util.List;

public class AccountBox1_AccountType implements Serializable {
    public String name;
    public String id;
    public String statusCode;
    public String iconUrl;
    /**
     * The entries are AccountBox1_Supplier, which is Serializable too, as Java serialization of
     * this object requires.
     */
    public List<AccountBox1_Supplier> accountServiceList;
    public String createTime;
    public String creatorId;
    public String updateTime;
    public String updaterId;
    public String sortNumber;
    public String chargeMenuType;
    public String serviceAutoSelect;
    public String serviceType;
}
