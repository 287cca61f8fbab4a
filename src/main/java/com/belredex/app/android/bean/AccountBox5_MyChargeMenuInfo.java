/*
 * Charge-list entry with goods, catalog and face-value fields, an agent flag, router addresses and
 * a list of alternative face values.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class AccountBox5_MyChargeMenuInfo {
    public String goodsId;//条目ID
    public String catalogId;//条目catalogId
    public String name;//条目名称
    public String actionParameter;//条目actionParameter
    public String imageUrl;//条目图片url
    public String parvalueId;//条目面值ID
    public String parvalueName;//条目面值名称
    public String isGameAgent;
    public String canUseRouter;

    public String iOSRouterUrl;
    public String androidRouterUrl ;
    /**
     * Each AccountBox5_Parinfo entry pairs a face value with its own discount and router fields.
     */
    public List<AccountBox5_Parinfo> parinfolist ;

}
