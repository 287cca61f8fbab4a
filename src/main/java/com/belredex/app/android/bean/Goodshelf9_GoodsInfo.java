/*
 * One goods item's id, name, icon, catalog, routing, hot-sort, label, group count and alias, all
 * strings. It is Serializable, so it can sit in GoodsBean.EntryInfo.goodsList when that tree is
 * serialized.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;

public class Goodshelf9_GoodsInfo implements Serializable {
    public String id;
    public String name;
    public String iconUrl;
    public String catalogId;//使用这个收益动态首页跳转 0是回话，21是手游
    public String detail;
    public String firstPYChar;
    public String canUseRouter;
    public String androidRouterUrl;
    public String iOSRouterUrl;
    public String isHot;
    public String hotSortNumber;
    public String label;
    public String groupNumber;//自定义分组下面的商品个数
    public String alias;

}
