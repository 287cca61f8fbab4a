/*
 * Holds one saved charge account with its box id, service id, remark name and icon addresses.
 */
package com.belredex.app.android.bean;

public class AccountBox1_Account {
    public String chargeAccount;
    public String id;
    public String accountBoxId;
    public String serviceId;
    public String remarkName;
    public String iconUrl;
    public String selectIconUrl;
    public String chargeAccountIconId;

    /**
     * Sets every field except id, which stays null until assigned directly. Both icon URLs and the
     * icon id are stored exactly as given.
     */
    public AccountBox1_Account(String chargeAccount, String accountBoxId, String serviceId, String remarkName, String iconUrl, String selectIconUrl, String chargeAccountIconId) {
        this.chargeAccount = chargeAccount;
        this.accountBoxId = accountBoxId;
        this.serviceId = serviceId;
        this.remarkName = remarkName;
        this.iconUrl = iconUrl;
        this.selectIconUrl = selectIconUrl;
        this.chargeAccountIconId = chargeAccountIconId;
    }
}
