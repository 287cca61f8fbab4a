/*
 * One catalog record with creator and updater ids, create and update times, tag name and color,
 * and a sort number, all kept as strings, including the numeric ones.
 */
package com.belredex.app.android.bean;

public class GoodShelf_CatalogInfo {
    public String iconUrl;
    public String createTime;
    public String catalogName;
    public String updaterId;
    public String goodsId;
    public String catalogId;
    public String name;
    public String catalogTypeCode;
    public String isWillCome;
    public String tagColor;
    public String tagName;
    public String sortNumber;
    public String updateTime;
    public String imageUrl;
    public String id;
    public String creatorId;

}
