/*
 * One face-value option for a goods item, with its discount, ids and router fields.
 */
package com.belredex.app.android.bean;

public class AccountBox5_Parinfo {
    public String discount;
    public String goodsId;
    public String id;
    public String parvalueId;
    public String parvalueName;

    public String iOSRouterUrl;
    public String canUseRouter;
    public String androidRouterUrl;
}
