/*
 * Serializable data holder that pairs a skin face value's id, name and official price with a
 * FuluShopBean; toString renders the whole object as JSON via Gson, including the nested shop.
 */
package com.ralrira.library.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class FuluSkinParValueBean implements Serializable {
    public String id;
    public String name;
    public String officialPrice;
    public FuluShopBean shop;

    public FuluSkinParValueBean() {

    }

    public FuluSkinParValueBean(String id, String name, String officialPrice, FuluShopBean shop) {
        this.id = id;
        this.name = name;
        this.shop = shop;
        this.officialPrice = officialPrice;
    }
    public String toString(){
        return new Gson().toJson(this);
    }
}
