/*
 * Account entry holding goods, face value, catalog, buy count, images and router fields for one
 * charge.
 */
package com.belredex.app.android.bean;

public class AccountBox5_ZjczAccount {
    public String CustomParvalue;
    public String goodsId;

    public String userQQIcon;

    public String id;
    public String accountBoxId;
    public String catalogId;
    public String serviceName;
    public String remarkName;
    public String buyNumber;
    public String userImage;
    public String goodsName;
    public String canUseRouter;
    public String iOSRouterUrl;
    public String androidRouterUrl ;

    public String parvalueId;
    public String parvalueName;


    public String imageUrl;
    public String chargeAccount;

    /**
     * Only imageUrl, remarkName and goodsName are set. All other fields, including the ids,
     * account and router fields, start null.
     */
    public AccountBox5_ZjczAccount(String imageUrl,String remarkName,String goodsName) {

        this.imageUrl = imageUrl;//头像
        this.remarkName = remarkName;//昵称
        this.goodsName = goodsName;//充值面值

    }
}
