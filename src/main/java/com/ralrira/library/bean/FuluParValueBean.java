/*
 * Serializable data holder for one face-value option, filled through its public fields or through
 * the seven-argument constructor, which leaves showHui false. toString renders the whole object as
 * JSON via Gson, including the nested tag list.
 */
package com.ralrira.library.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FuluParValueBean implements Serializable {
    public String id;
    public String name;
    //认证优惠
    public String discount;
    public boolean isNoSupply;
    public boolean isHot;
    public float amount;
    public List<FuluTagBean> tags;
    public boolean showHui;

    public FuluParValueBean() {

    }

    public FuluParValueBean(String id, String name, String discount, boolean isNoSupply, boolean isHot, float amount, List<FuluTagBean> tags) {
        this.id = id;
        this.name = name;
        this.discount = discount;
        this.isNoSupply = isNoSupply;
        this.isHot = isHot;
        this.amount = amount;
        this.tags = tags;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
