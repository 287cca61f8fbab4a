package com.belredex.app.android.domain;

/**
 * Shop entry held mostly as Strings. Only PeriodCount, RestTime and RefreshFunc are numeric, so
 * SaleStatus 0/1 stays text.
 */
public class JiFenShop {
    public String GoodsID;//商品编号,
    public String GoodName;//商品名称,
    public String GoodsShort;//商品简称,
    public String ImgAddr;//商品图片地址,
    public String GoodsPrice;//商品价格（原价）,
    public String ParValue;//当前售出价格（优惠价）,
    public String IsPoints;//是否开启积分赠送,
    public String RewardPoints;// 奖励积分,
    public String RestCount;// 库存,
    public String Memo;// 商品备注,
    public String SaleStatus;//0下架，1上架,
    public String Supplier;// 供货商,
    public String FirstWord;// 首字母,
    public String ColumnID;//分类编号,
    public int PeriodCount;// 开奖期号,
    public long RestTime;// 距离开奖时间(毫秒),
    public String Sort;// 排序,
    public String IsHot;// 是否热点,
    public String Clientshow;// 是否客户端显示,
    public int RefreshFunc;// 1开启接口查询，0关闭接口查询;
}
