/*
 * A small holder for an id, name and icon. The three-argument constructor takes id, name and
 * iconUrl in that order, which is not the field order.
 */
package com.belredex.app.android.bean;

public class MyOrderJiShouKaInfo {
    public String iconUrl;
    public String id;
    public String name;
    
    public MyOrderJiShouKaInfo(String id,String name,String iconUrl) {
        this.iconUrl = iconUrl;
        this.id = id;
        this.name = name;
    }
    
    public MyOrderJiShouKaInfo() {
    }
}
