/*
 * Serializable goods entry for a charge account: catalog and goods ids, isp fields, discount, face
 * value, buy count, display name and router fields.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;

public class AccountBox5_GoodsInfo implements Serializable {
    public String CustomParvalue;
    public String catalogId;
    public String buyNumber;
    public String isp;
    public String discount;
    public String ispName;
    public String goodsId;
    public String parvalueId;
    public String parvalueName;

    public String imageUrl;
    public String goodsName;
    public String isGameAgent;
    public String canUseRouter;
    public String iOSRouterUrl;
    public String androidRouterUrl ;


    /**
     * Fills only the four display fields, so every id, router and purchase field stays null until
     * set separately.
     */
    public AccountBox5_GoodsInfo(String imageUrl, String goodsName, String parvalueName, String discount){
        this.imageUrl = imageUrl;
        this.goodsName = goodsName;
        this.parvalueName = parvalueName;
        this.discount = discount;
    }
}
