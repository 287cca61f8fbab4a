/*
 * Request holder that extends BaseDomain with string fields for one order, naming the game,
 * region, server and type both by name and by id. It does no validation, so null or empty values
 * stay as they are.
 */
package com.belredex.app.android.domain;

public class InsertTBOrder extends BaseDomain {

    /**
     * 令牌：对应字段：Token
     */
    public String Token;
    /**
     * 使用优惠码标记：对应字段：Ecode
     */
    public String Ecode;
    /**
     * 支付宝账号
     */
    public String AlipayNo;
    /**
     * 充值游戏
     */
    public String ChargeGame;
    /**
     * 联系方式
     */
    public String Contact;
    /**
     * 淘宝单号
     */
    public String TbOrder;
    /**
     * 充值角色
     */
    public String Character;
    /**
     * 余额
     */
    public String Balance;
    /**
     * 支付方式Id
     */
    public String PayType;
    /**
     * 优惠卷Id
     */
    public String CouponObjectID;
    /**
     * 备注
     */
    public String Memo;
    /**
     * 其他要求
     */
    public String OtherMsg;
    /**
     * 充值账号
     */
    public String ChargeAccount;
    /**
     * 淘宝帐号
     */
    public String TbName;
    /**
     * 充值区域
     */
    public String ChargeRegion;
    /**
     * 充值服务器
     */
    public String ChargeServer;
    /**
     * 充值类型
     */
    public String ChargeType;
    /**
     * 充值等级
     */
    public String Level;
    /**
     * 充值游戏id
     */
    public String ChargeGameID;
    /**
     * 充值区域id
     */
    public String ChargeRegionID;
    /**
     * 充值服务器id
     */
    public String ChargeServerID;
    /**
     * 充值类型id
     */
    public String ChargeTypeID;
    /**
     * 游戏商品id
     */
    public String GoodsID;
    /**
     * 淘宝账号标题
     */
    public String AccTitle;
    /**
     * 充值密码标题
     */
    public String PwdTitle;
    /**
     * 充值密码
     */
    public String ChargePassword;
    /**
     * TBGoodsID is a field separate from GoodsID; setting one leaves the other untouched, and only
     * GoodsID shows in toString.
     */
    public String TBGoodsID;

    @Override
    public String toString() {
        // Prints only AlipayNo and GoodsID under the label "TBOrder", e.g. TBOrder [AlipayNo=null,
        // GoodsID=12] when only GoodsID is set.
        return "TBOrder [" +
                "AlipayNo=" + AlipayNo +
                ", GoodsID=" + GoodsID +
                "]";
    }
}
