/*
 * One store's offer for a par value: prices, channel and supplier data, sort keys, special-offer
 * timing and tags, activities, and reward counts. It is Serializable, and toString prints it as
 * Gson JSON.
 */
package com.belredex.app.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodShelf_PaystoreInfo implements Serializable {
    public List<GoodShelf_PaystoreTag> tags;
    public String interfaceCode;
    public int id;
    public String purchasePrice;
    public String oldPrice;
    public String imageUrl;
    public String channelCode;
    public String parValue;
    public String remarks2;
    public String channelStatus;
    /**
     * filiNumber and points are ints, so missing values read as 0.
     */
    public int filiNumber;//这是排序用的参数
    public int points;//这是积分
    
    public String supplierName;//电话分类让用的
    public String groupRemark;//排序用的，0为与优选不分组，通道间不排序;1为优选,2为VVIP,3为多选,默认为与优选不分组
    public String hasGroup;
    
    public String rechargeType;//如果是手游专区就是手游，其他是充话
    
    public String specialStatus;//1为特价包，2为普通特价包，0为无
    public String startSpecialTime;
    public String endSpecialTime;
    /**
     * Starts as an empty ArrayList, so it is non-null on a new object, unlike tags, which starts
     * null.
     */
    public List<GoodShelf_PaystoreTag> specialTags = new ArrayList<GoodShelf_PaystoreTag>();
    public String isSpecialSupply;// 1为普通特价、特殊通道  0为无
    public String goodsNo;
    public String oldGoodsID;
    public String discount;// 2带数字的是折扣，1无折扣，null没有折扣
    public String cashBack;

    /**
     * Starts false until set.
     */
    public boolean isAutoSupply = false;
    
    /**
     * Defaults to "0" rather than null.
     */
    public String isStick="0";//是否置顶
    public String specialOfferId;//List<PlatformFramework5_Activity>活动专区的id
    public String specialOfferCount;//List<PlatformFramework5_Activity>大小 
    public List<PlatformFramework5_Activity> activityList;//活动专区的对象类
    
    public String couponCount;//优惠卷张数
    public String growthValue;//成长值数
    public String avgUsedTime;//平均用时多少分钟
    
    public String tbPoints;
    public String tbExp;

    /**
     * Creates a new Gson on each call and returns the JSON of the object's fields.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this).toString();
    }
}
