/*
 * Extends BaseDomain with the full detail of one order as strings, covering its ids, status,
 * charge target, payment and supplier. Status codes, amounts and times all stay text, with no
 * parsing or checks here.
 */
package com.belredex.app.android.domain;

/**
 * ClassName: TaobaoOrderDetail <br/>
 */
public class TaobaoOrderDetail extends BaseDomain {

  public String OrderID; // 客网订单号

  public String TbOrder; // 淘宝订单号

  public String AlipayNo; // 淘宝单号

  public String OrderNumber; // 客网订单号

  public String ChargeType; // 充值类型：游戏币游戏点卡无线业务

  public String GoodsID; // 淘宝商品id

  public String OrderTime; // 交易时间

  /**
   * Kept as text, so any sum or comparison of amounts needs parsing first.
   */
  public String OrderAmount; // 交易金额

  /**
   * The codes arrive as text, so compare against strings such as "4", not ints.
   */
  public String OrderStatus; // 交易状态:1未确认2已确认待提交3提交超时等待确认4已付款5退款

  public String OtherMsg; // 交易状态描述

  public String ChargeAccount; // 充值账号

  public String GoodsName; // 充值商品名称

  public String ChargeRegion; // 充值大区

  public String ChargeServer; // 充值服务器

  public String ChargeTypeID; // 类型ID

  public String MPCommand; // 充值命令

  public String MPTypeCode; // 特技书哪的方案

  public String MPCharacter; // 角色名

  public String MPContact; // 联系方式

  public String MPPassword; // 充值密码

  public String MPLevel; // 级别

  public String MPExtra; // 充值扩展介绍 <OrderCode>商品编码</OrderCode>

  public String MPBalance; // 充值帐户余额

  public String CheckCode; // 验证码

  public String SugType; // 订单类型（qb：游戏币、sz：点卡、sk：无限）

  public String ValidModeCode; // 有效方式

  /**
   * These ids pair with the ChargeRegion and ChargeServer names above.
   */
  public String ChargeRegionID; // 充值大区ID

  public String ChargeServerID; // 充值服务器ID

  public String UsedTime; // 使用有效期

  public String Memo; // 订单校验码

  /**
   * Also text; an unset value stays null rather than 0.
   */
  public String RewardPoints; // 交易积分

  public String ImgAddr; // 商品图片地址

  public String PaymentModeID; // 付款方式ID

  public String PaymentModeName; // 付款方式名称

  public String SupplierName; // 供应商名称

  public String Remarks; // 订单备注

  public String GoodsCategory;// 商品分类

  
  @Override
  public String toString() {
    // Prints fields in alphabetical order. TbOrder, ValidModeCode, UsedTime and the payment,
    // supplier, remarks and category fields are left out.
    return "TaobaoOrderDetail [AlipayNo=" + AlipayNo + ", ChargeAccount=" + ChargeAccount
        + ", ChargeRegion=" + ChargeRegion + ", ChargeRegionID=" + ChargeRegionID + ", ChargeServer="
        + ChargeServer + ", ChargeServerID=" + ChargeServerID + ", ChargeType=" + ChargeType + ", ChargeTypeID="
        + ChargeTypeID + ", CheckCode=" + CheckCode + ", GoodsID=" + GoodsID + ", GoodsName=" + GoodsName
        + ", ImgAddr=" + ImgAddr + ", MPBalance=" + MPBalance + ", MPCharacter=" + MPCharacter + ", MPCommand="
        + MPCommand + ", MPContact=" + MPContact + ", MPExtra=" + MPExtra + ", MPLevel=" + MPLevel
        + ", MPPassword=" + MPPassword + ", MPTypeCode=" + MPTypeCode + ", Memo=" + Memo + ", OrderAmount="
        + OrderAmount + ", OrderID=" + OrderID + ", OrderNumber=" + OrderNumber + ", OrderStatus=" + OrderStatus
        + ", OrderTime=" + OrderTime + ", OtherMsg=" + OtherMsg + ", RewardPoints=" + RewardPoints
        + ", SugType=" + SugType + "]";
  }

}
