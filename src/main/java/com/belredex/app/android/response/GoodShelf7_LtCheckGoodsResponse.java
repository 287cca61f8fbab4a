package com.belredex.app.android.response;

import java.io.Serializable;

/**
 * All values are text, flags included. soldOut holds "true" or "false", and the card counts must
 * be parsed before any range check.
 */
public class GoodShelf7_LtCheckGoodsResponse implements Serializable {
    public String cardValue;// 面额
    public String minCardNum;// 最小购买数量(由于价格较低，接口只能在50以内，所以最小可以写上1)
    public String maxCardNum;// 最大购买数量(由于价格较低，接口只能在50以内，所以最大可以写上50)
    public String monthMaxNum;// 单月限制数量
    public String offerRate;// 拆扣率
    public String soldOut;//是否下架(false:没下架；true：已下架)
    public String cardValCode;// 面额编码，用于提交购买时传递
    public String gift_amount;// 赠送的话费,如果此值为0,则前端不显示赠送语句,不为0则格式化后显示
    public String cardValueStr;// 面额文字,显示用,格式化后的说明
    public String pictureURL;// 图片
    public String exsits_activity;// 是否有活动
    public String activity_type;// 活动类型 -- 普通优惠活动
    public String activity_tips;// 活动图标显示文字 -- 学校开学赠50
    public String offerPriceStr;// 实际折扣,格式化后的说明
}
