package com.belredex.app.android.domain;

/**
 * Keeps both names and ids for area and server. isFav is a String flag.
 */
public class OneKeyUpdate extends BaseDomain{
    /** 充值区域 */
    public String areaName;
    /** 充值服务器 */
    public String serverName;
    /** 充值区域 */
    public String areaId;
    /** 充值服务器 */
    public String serverId;
    /** 充值账号 */
    public String account;
    /** 充值类型 */
    public String typeId;
    /** 商品号 */
    public String goodsId;
    /** 开启或关闭收藏 */
    public String isFav;
}
