/*
 * Event carrying the values for a verified cash request: uid, token, cash account, real name,
 * amount and pay password. The constructor sets all six once, in that parameter order, and getters
 * read them back. There are no setters, so the values cannot change after construction.
 */
package com.belredex.app.android.event;

public class EventBus_Verified {
    private String uid;
    private String token;
    private String cashAccount;
    private String realName;
    private String amount;
    private String payPwd;

    /**
     * All six arguments are strings passed by position, so swapping two of them still compiles;
     * keep call sites in this order.
     */
    public EventBus_Verified(String uid, String token, String cashAccount, String realName, String amount, String payPwd){
        this.uid = uid;
        this.token = token;
        this.cashAccount = cashAccount;
        this.realName = realName;
        this.amount = amount;
        this.payPwd = payPwd;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public String getRealName() {
        return realName;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayPwd() {
        return payPwd;
    }
}
