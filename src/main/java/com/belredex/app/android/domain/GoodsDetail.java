/*
 * Holds one goods record as string fields plus an ArrayList of GoodsPriceTable rows, with no
 * checks or conversions; toString renders every field.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class GoodsDetail {
    public String id;
    public String cID;
    public String name;
    public String tbID;
    public String vName;
    public String pName;
    public String price;
    public String parvalue;
    public String shortName;
    public String isHot;
    public String isPoints;
    public String rewardPoints;
    public String amount;
    public String unit;
    /**
     * 充值账号密码
     */
    public String bnPass;

    /**
     * pList is a single string here, not a collection of rows.
     */
    public String pList;

    public String supplier;

    /**
     * RewardPoints and rewardPoints are two separate fields that differ only in case; setting one
     * leaves the other unchanged.
     */
    public String RewardPoints;

    public ArrayList<GoodsPriceTable> priceTable;

    @Override
    public String toString() {
        // Each field prints in declaration order, and unset ones print as "null"; priceTable
        // prints through ArrayList.toString, which calls each element's toString.
        return "GoodsDetail [" +
                "id=" + id +
                ", cID=" + cID +
                ", name=" + name +
                ", tbID=" + tbID +
                ", vName=" + vName +
                ", pName=" + pName +
                ", price=" + price +
                ", parvalue=" + parvalue +
                ", shortName=" + shortName +
                ", isHot=" + isHot +
                ", isPoints=" + isPoints +
                ", rewardPoints=" + rewardPoints +
                ", amount=" + amount +
                ", unit=" + unit +
                ", bnPass=" + bnPass +
                ", pList=" + pList +
                ", supplier=" + supplier +
                ", RewardPoints=" + RewardPoints +
                ", priceTable=" + priceTable +
                "]";
    }
}
