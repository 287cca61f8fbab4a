/*
 * One shelf entry with ids, codes, label and sort number, carrying image items and entry items.
 * Each entry may hold a goods list of Goodshelf9_GoodsInfo. GoodsBean, both nested classes and
 * Goodshelf9_GoodsInfo implement Serializable, so the whole tree can go through Java
 * serialization.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable{

    public String id;
    public String name;
    public String link;
    public String newFlagCode;
    public String newStatCode;
    public String templateCode;
    public String catalogCode;
    public String label;
    public String sortNumber;
    public String entryTypeCode;

    /**
     * Starts false until set.
     */
    public boolean defaultSelected;

    public List<ImageItemInfo> imageItemInfo;
    public List<EntryInfo> entryInfo;

    /**
     * Non-static inner class, so each instance holds a hidden reference to its enclosing
     * GoodsBean. Serializing an ImageItemInfo therefore also writes that GoodsBean.
     */
    public class ImageItemInfo implements Serializable {
        public String imageItemId;
        public String imageUrl;
        public String typeCode;
        public String link;
        public String androidRouterUrl;
        public String canUseRouter;
        public String endTime;
        public String iOSRouterUrl;
        public String isHide;
        public String sortNumber;
        public String startTime;

        /**
         * Prints only imageItemId, imageUrl, typeCode, link and sortNumber; the routing, time and
         * hide fields are left out.
         */
        @Override
        public String toString() {
            return "ImageItemInfo{" +
                    "imageItemId='" + imageItemId + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", typeCode='" + typeCode + '\'' +
                    ", link='" + link + '\'' +
                    ", sortNumber='" + sortNumber + '\'' +
                    '}';
        }
    }

    /**
     * Static nested, so it has no link to an outer GoodsBean and can be created on its own.
     */
    public static class EntryInfo implements Serializable{

        public String entryId;
        public String entryName;
        public String newFlagCode;//热门标志 "H1"代表热门图标
        public String hotCode;
        public String iconUrl;
        public String typeCode;//"Link"跳转外链，"Goods"跳转包含商品
        public String link;
        public String sortNumber;
        public List<Goodshelf9_GoodsInfo> goodsList;

        public String code;
        public String gid;
        public String cid;//gid=0展示分组下商品，gid>0cid=0展示商户下商品
    
        public String canUseRouter;
        public String androidRouterUrl;
        public String iOSRouterUrl;
        public String label;
        
        public String startSpecialTime;
        public String endSpecialTime;
        public String specialStatus;//top icon is default 1，with special icon is 2

        /**
         * Prints eleven fields, from entryId through cid; goodsList, routing, label and
         * special-time fields are not included.
         */
        @Override
        public String toString() {
            return "EntryInfo{" +
                    "entryId='" + entryId + '\'' +
                    ", entryName='" + entryName + '\'' +
                    ", newFlagCode='" + newFlagCode + '\'' +
                    ", hotCode='" + hotCode + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", typeCode='" + typeCode + '\'' +
                    ", link='" + link + '\'' +
                    ", sortNumber='" + sortNumber + '\'' +
                    ", code='" + code + '\'' +
                    ", gid='" + gid + '\'' +
                    ", cid='" + cid + '\'' +
                    
                    '}';
        }
    }
}
