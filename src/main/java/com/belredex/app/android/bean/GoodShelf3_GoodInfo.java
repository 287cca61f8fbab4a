/*
 * Describes one goods item inside GoodShelf3_GoodsInfo.goodsList, with naming, routing, hot-sort,
 * label and special-time values. Every field is a string except ico.
 */
package com.belredex.app.android.bean;

import android.graphics.Bitmap;

public class GoodShelf3_GoodInfo {
    public String alias;
    public String name;
    public String iconUrl;
    public String detail;
    public String catalogId;
    public String specialStatus;
    public String startSpecialTime;
    public String endSpecialTime;
    public String id;
    public String firstPYChar;
    public String canUseRouter;
    public String groupName;
    public String androidRouterUrl;
    public String iOSRouterUrl;
    public String isHot;
    public String hotSortNumber;
    public String label;
    public String letter;//充话分组字母
    public String psFirst;//自定义排序
    
    /**
     * Holds an image already decoded in memory, separate from the iconUrl string.
     */
    public Bitmap ico;
    
    public String isGameAgent;
}
