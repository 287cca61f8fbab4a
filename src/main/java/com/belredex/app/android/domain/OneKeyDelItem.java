/*
 * Request holder that adds seven string fields to BaseDomain, among them the area, server, goods
 * and sku ids; nothing is checked or converted.
 */
package com.belredex.app.android.domain;

public class OneKeyDelItem extends BaseDomain {

    /**
     * ：对应字段：AreaId
     */
    public String AreaId;
    /**
     * ：对应字段：ServerId
     */
    public String ServerId;
    /**
     * ：对应字段：IsAll
     */
    public String IsAll;
    /**
     * ：对应字段：Account
     */
    public String Account;
    /**
     * ：对应字段：OtherMsg
     */
    public String OtherMsg;
    /**
     * ：对应字段：GoodsId
     */
    public String GoodsId;
    /**
     * ：对应字段：SkuId
     */
    public String SkuId;

}
