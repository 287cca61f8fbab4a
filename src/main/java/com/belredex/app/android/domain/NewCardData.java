/*
 * One card record: amount, card number, expiry, type, name, ids, password and image, all kept as
 * strings.
 */
package com.belredex.app.android.domain;

public class NewCardData {


    public String amount;
    public String card;
    public String expired;
    public String type;
    public String name;
    public String fid;
    public String id;
    public String pwd;
    public String img;
}
