/*
 * Contact record of phone, split first and last name, ID card number and info id.
 */
package com.belredex.app.android.bean;

public class ContactType {
    public String phone;
    public String lastName;
    public String firstName;
    public String idCard;
    public String infoId;
}
