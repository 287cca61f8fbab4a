package com.belredex.app.android.bean;

/** A skin goods in the hero list: type is its group (the list's section header), tag its label. */
public class Props1_HeroBean {
    public String id;
    public String catalogId;
    public String iconUrl;
    public String name;
    public String type;
    public String detail;
    public String tag;

    public Props1_HeroBean(String id, String catalogId, String iconUrl, String name, String type, String detail, String tag) {
        this.id = id;
        this.catalogId = catalogId;
        this.iconUrl = iconUrl;
        this.name = name;
        this.type = type;
        this.detail = detail;
        this.tag = tag;
    }
}
