/*
 * Request holder that adds six string fields to BaseDomain. It has no methods, so every value,
 * Timestamp included, is set and read as a raw string with no format check.
 */
package com.belredex.app.android.domain;

public class NotifyUpdateTBData extends BaseDomain {

    /**
     * 时间戳：对应字段：Timestamp
     */
    public String Timestamp;
    /**
     * 淘宝点卡名称：对应字段：TBname
     */
    public String TBname;
    /**
     * 客户端通用码：对应字段：TBUniqueCode
     */
    public String TBUniqueCode;
    /**
     * OpenID：对应字段：OpenID
     */
    public String OpenID;

    /**
     * 设备类型码：对应字段：DeviceTypeCode
     */
    public String DeviceTypeCode;
    /**
     * 用户登陆口SN 码：对应字段：RefMemberID
     */
    public String RefMemberID;



}
