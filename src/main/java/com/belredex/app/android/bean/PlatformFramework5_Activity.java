package com.belredex.app.android.bean;

/**
 * An activity (promotion) as the activity lists and pay pages send it.
 */
public class PlatformFramework5_Activity {
    public String id;                 //活动对象ID
    public String name;               //活动名称
    public String minTime;            //开始时间
    public String maxTime;            //结束时间
    public String enjoinText;         //活动说明
    public String isNew;              //是否推荐
    public String groupCode;          //活动群组标识
    public String receiveStatusCode;  //领取状态
    public String completeStatusCode; //完成状态
    public String templateCode;       //活动模板标识
    public String commentCount;       //评论数量
    public String replayCount;        //回复数量
    public String viewCount;          //查看数量
    public String termCode;           //活动类型
    public String imageUrl;           //图片
    public String videoUrl;           //视频
}
