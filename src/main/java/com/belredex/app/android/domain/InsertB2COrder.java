/*
 * Request holder that extends BaseDomain with twelve string fields for one order. Every value is a
 * string, including the price, so no number parsing happens here. There is no validation, so empty
 * or null values pass through unchanged.
 */
package com.belredex.app.android.domain;

public class InsertB2COrder extends BaseDomain {

    /**
     * 时间戳：对应字段：Timestamp
     */
    public String Timestamp;
    /**
     * 授权令牌：对应字段：TPUniqueCode
     */
    public String TPUniqueCode;
    /**
     * 支付方式：对应字段：PaymentModeID
     */
    public String PaymentModeID;
    /**
     * 充值账号：对应字段：ChargeAccount
     */
    public String ChargeAccount;
    /**
     * 其他要求
     */
    public String OtherMsg;
    /**
     * 充值区域：对应字段：ChargeRegion
     */
    public String ChargeRegion;
    /**
     * 充值服务器：对应字段：ChargeServer
     */
    public String ChargeServer;
    /**
     * 充值类型：对应字段：ChargeType
     */
    public String ChargeType;
    /**
     * 商品编号：对应字段：GoodsID
     */
    public String GoodsID;
    /**
     * 充值游戏价格：对应字段：Price
     */
    public String Price;
    /**
     * 特殊要求
     */
    public String Memo;
    /**
     * 订单编号
     */
    public String OrderID;


    /**
     * Lists eleven fields, all but OrderID, and an unset field prints as "null".
     */
    @Override
    public String toString() {
        // With nothing set, the output reads InsertB2COrder [Timestamp=null, TPUniqueCode=null,
        // ...] through Memo=null.
        return "InsertB2COrder [" +
                "Timestamp=" + Timestamp +
                ", TPUniqueCode=" + TPUniqueCode +
                ", PaymentModeID=" + PaymentModeID +
                ", ChargeAccount=" + ChargeAccount +
                ", OtherMsg=" + OtherMsg +
                ", ChargeRegion=" + ChargeRegion +
                ", ChargeServer=" + ChargeServer +
                ", ChargeType=" + ChargeType +
                ", GoodsID=" + GoodsID +
                ", Price=" + Price +
                ", Memo=" + Memo +
                "]";
    }
}
