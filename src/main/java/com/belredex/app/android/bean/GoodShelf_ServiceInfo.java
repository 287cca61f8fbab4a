/*
 * One product's id, names, images, description, catalog and discount flag, with a list of related
 * entries.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class GoodShelf_ServiceInfo {
    public int id;//: 主键 ,
    public String name;//: 产品名称 ,
    public String iconUrl;//: 产品图标 ,
    public String horizontalPicUrl;//: 横幅图 ,
    public String detail;//: 产品描述 ,
    public String catalogId;//: 产品分组主键(字典ItemKey，如ProductType (1：卡密 2:话费) ),
    public String catalogName;//: 产品分组名称(字典ItemValue) ,
    public String explainPicUrl;//: 说明图 ,
    public String cornerIconUrl;//: 角标图标,
    public String showDiscount;
    public List<RelationInfo> relationList;
    /**
     * Non-static inner class, so each RelationInfo created in code needs an enclosing
     * GoodShelf_ServiceInfo instance.
     */
    public class RelationInfo {
        public int id;
        public String content;
    }
}
