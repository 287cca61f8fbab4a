package com.belredex.app.android.bean;

/** A VIP privilege: sort is the level that opens it. */
public class TeQuanInfo {
    public int code;
    public String name;
    public String brief;
    public String remarks;
    public String iconUrl;
    public int sort;
}
