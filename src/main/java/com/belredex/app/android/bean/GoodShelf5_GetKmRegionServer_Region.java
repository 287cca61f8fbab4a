package com.belredex.app.android.bean;

import java.io.Serializable;

/**
 * Serializable, so instances can be written with Java object serialization.
 */
public class GoodShelf5_GetKmRegionServer_Region implements Serializable {
    public String id;//id (string, optional) = 主键ID ,
    public String name;//name (string, optional) = 名称 ,
    public String parentId;//parentId (string, optional) = 父类编码
}
