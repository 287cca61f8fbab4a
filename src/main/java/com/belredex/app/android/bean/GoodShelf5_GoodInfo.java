package com.belredex.app.android.bean;

public class GoodShelf5_GoodInfo {
//    alias (string, optional) = 简称 ,
//    androidRouterUrl (string, optional) = 安卓路由 ,
//    catalogId (integer, optional) = 分组主键 ,
//    canUseRouter (string, optional) = 是否使用路由 ,
//    detail (string, optional) = 说明 ,
//    hotSortNumber (integer, optional) = 热门商品排序 ,
//    iOSRouterUrl (string, optional) = ios路由 ,
//    iconUrl (string, optional) = 图标 ,
//    id (integer, optional) = 主键 ,
//    isHot (integer, optional) = 热门商品(1：热门；2：稳定) ,
//    label (string, optional) = 标签 ,
//    psFirst (string, optional) = 自定义分组 ,
//    name (string, optional) = 充话分组名称 ,
//    firstPYChar (string, optional) = 拼音首字母 ,
//    letter (string, optional) = 充话分组字母

    public GoodShelf5_GoodInfo(String alias, String name, String detail,
            String iconUrl, String catalogId, String isHot, String firstPYChar,
            String id) {
        // Fills only eight fields; routing, label, letter, psFirst and hotSortNumber stay null.
        this.alias = alias;
        this.name = name;
        this.detail = detail;
        this.iconUrl = iconUrl;
        this.catalogId = catalogId;
        this.isHot = isHot;
        this.firstPYChar = firstPYChar;
        this.id = id;
    }

    /**
     * Leaves every field null.
     */
    public GoodShelf5_GoodInfo() {
    }
    public String alias;
    public String androidRouterUrl;
    public String iOSRouterUrl;
    /**
     * Held as text although the list above gives catalogId, id, isHot and hotSortNumber as
     * integers; parse before numeric use.
     */
    public String catalogId;
    public String canUseRouter;
    public String detail;
    public String iconUrl;
    public String isHot;
    public String hotSortNumber;
    public String label;
    public String letter;
    public String name;
    public String psFirst;
    public String firstPYChar;
    public String id;

    
}
