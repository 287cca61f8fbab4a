/*
 * One par-value option with prices, discount, tags and a per-store price list, plus isMostCheap,
 * isNoSupply and type flags. It is Serializable, and the element types of priceList and tags are
 * Serializable too, so Java serialization can write the nested lists.
 */
package com.belredex.app.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GoodShelf_ParvalueInfo implements Serializable {

    public String name;
    public boolean isMostCheap;
    public int amount;
    public String unitName;
    public String purchasePrice;
    public double realdiscount;
    public String officialPrice;
    public List<GoodShelf_PaystoreInfo> priceList;
    public int id;
    public int isHot;
    public String tagName;
    public String tagContent;
    public List<GoodShelf_PaystoreTag> tags;
    public int parValueSortNumber;
    public String discount;
    public String hasEvent;
    public String hasGroup;
    public String catalogId;
    
    public boolean isNoSupply;
    /**
     * Starts at 0 when not set.
     */
    public int type = 0;

    /**
     * Returns the object's JSON text from Gson, keyed by field names.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this).toString();
    }

}
