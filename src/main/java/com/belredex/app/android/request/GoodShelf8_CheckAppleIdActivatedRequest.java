/*
 * Plain holder, extending no base class, of account, name, identity card, telephone and password
 * strings plus mid for an activation check.
 */
package com.belredex.app.android.request;

public class GoodShelf8_CheckAppleIdActivatedRequest {
    public String accountName;
    public String telephone;
    public String identityCard;
    public String lastName;
    public String chargeAccount;
    public String firstName;
    public String mid;
    public String password;
}
