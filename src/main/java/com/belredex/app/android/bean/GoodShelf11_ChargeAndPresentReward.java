/*
 * One reward's display name, remarks and icon address.
 */
package com.belredex.app.android.bean;

public class GoodShelf11_ChargeAndPresentReward {
    public String name;
    public String remarks;
    public String iconUrl;
}
