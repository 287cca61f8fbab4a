package com.belredex.app.android.common;

/** Catalogue ids of the goods families, as the server sends them in "catalogId". */
public class CatalogId {
    public static final String CATALOG_ID_HUAFEI_CONGZHI = "1";
    public static final String CATALOG_ID_SHOUJI_LIULIANG = "2";
    public static final String CATALOG_ID_QQ_CONGZHI = "3";
    public static final String CATALOG_ID_GUHUA = "4";
    public static final String CATALOG_ID_KUAIDAI = "5";
    public static final String CATALOG_ID_JIAYOUKA = "6";
    public static final String CATALOG_ID_WANGYOU_CONGZHI = "7";
    public static final String CATALOG_ID_YEYOU = "8";
    public static final String CATALOG_ID_ANDROID_SHOUYOU = "9";
    public static final String CATALOG_ID_IOS_SHOUYOU = "10";
    public static final String CATALOG_ID_SHIPIN_HUIYUAN = "11";
    public static final String CATALOG_ID_LIPINGKA = "12";
    public static final String CATALOG_ID_WANGYU = "13";
    public static final String CATALOG_ID_DJ_QQ_SKIN = "14";
    public static final String CATALOG_ID_DJ_WX_SKIN = "15";
    public static final String CATALOG_ID_H5_GUHUA = "16";
    public static final String CATALOG_ID_H5_KUANDAI = "17";
}
