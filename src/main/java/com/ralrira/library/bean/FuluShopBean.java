/*
 * Serializable data holder for one goods listing, with supplier, pricing, special-offer, channel
 * and activity data mostly kept as strings. Only isStick, specialTags and isAutoSupply have
 * initial values; every other field stays null, zero or false until it is assigned directly.
 */
package com.ralrira.library.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FuluShopBean implements Serializable
{
    public int id;
    public String supplierName;//供应商名称
    public String goodsNo;
    public String oldGoodsID;
    public String parValue;//面值
    public String purchasePrice;//采购价
    public String discount;//认证优惠
    public String cashBack; //返现
    public String rechargeType; //充值方式
    public int points;
    public String tbPoints; //天鸽推荐积分
    public String tbExp; //天鸽推荐经验
    public String growthValue; //成长值
    public int filiNumber;//平台劵

    public String specialPrice;//特价
    public String startSpecialTime;
    public String endSpecialTime;
    public String specialOfferCount;
    public String specialStatus;
    public String couponCount; //红包数量
    public String avgUsedTime; //平均使用时长
    public String oldPrice;    //老价格
    public String imageUrl; //图片
    public String interfaceCode; //接口编码
    public String channelCode;   //渠道编码
    public String isStick = "0"; //是否吸顶，默认不吸顶
    public String channelStatus; //渠道状态
    public String remark;        //备注
    public String isSpecialSupply;  //是否特供
    public List<Activity> activityList; //卡券上的活动对象集合
    public String remarks2;           //备注2

    public List<FuluTagBean> tags;
    /**
     * Starts as an empty list, so callers can add to it without a null check, unlike tags, which
     * stays null until assigned.
     */
    public List<FuluTagBean> specialTags = new ArrayList<>();
    public boolean isAutoSupply = false;

    /**
     * Non-static inner class: each instance holds a reference to its enclosing FuluShopBean, so
     * creating one needs an outer instance (outer.new Activity()), and Java serialization of one
     * also writes out that enclosing bean.
     */
    public class Activity implements Serializable
    {
        public String id;               //活动对象ID
        public String name;             //活动名称
        public String minTime;          //开始时间
        public String maxTime;          //结束时间
        public String enjoinText;       //活动说明
        public String isNew;            //是否推荐
        public String groupCode;        //活动群组标识
        public String receiveStatusCode;//领取状态
        public String completeStatusCode;//完成状态
        public String templateCode;     //活动模板标识
        public String commentCount;     //评论数量
        public String replayCount;      //回复数量
        public String viewCount;        //查看数量
        public String termCode;         //活动类型
        public String imageUrl;         //图片
    }



}
