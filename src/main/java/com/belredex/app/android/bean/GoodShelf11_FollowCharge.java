/*
 * One follow-charge entry with icon, title, account and count strings.
 */
package com.belredex.app.android.bean;

public class GoodShelf11_FollowCharge {
    public String iconUrl;
    public String title;
    public String account;
    public String count;
}
