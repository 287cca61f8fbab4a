package com.belredex.app.android.domain;

/**
 * 一级页面（订单）
http%返回数据key值及作用
参数 参数说明
TbOrder 淘宝订单号
AlipayNo 淘宝交易号
ChargeAccount 充值账号
ChargeGame 商品名称
ChargeGameID 商品ID
ChargeRegion 充值大区
ChargeRegionID 充值大区ID
ChargeServer 充值服务器
ChargeServerID 充值服务器ID
ChargeType 充值类型
ChargeTypeID 充值类型ID
Freeze 是否冻结（1为冻结，0为未冻结）
GoodsName 商品名称
Memo 订单校验码
RefundAmount 退款金额
RefundPoints 退款积分实退值
RefundStatus 退款状态
RewardPoints 订单返代积分
PaymentModeID 付款方式ID
PayAmount 付款金额
OrderID 客网订单号
OrderNumber 交易订单号
OrderAmount 交易金额
OrderStatus 订单状态
OrderTime 交易时间
OtherMsg 描述信息
SugType QB（游戏币）、SZ（点卡）、SK（无线）
Tbcid 淘宝接口服务器ID
Tbpid 淘宝接口小严ID
Tbpidname 淘宝接口小严名字
Tbstatus 淘宝接口号状态
Tbvid 淘宝接口大区ID
Tbvidname 淘宝接口大区
GoodsType 商品类型（1：QQ，2：微信，3：微信点卡，4：百度平台币/点卡，5：网游点卡，6：电信点卡，7：网易平台币/点卡，8：联通点卡，9：移动点卡）
*/
public class TaobaoOrderFromApp {

  /**
   * Field names match the response keys listed above. GoodsID and Price are extra fields not in
   * that list.
   */
  public String AlipayNo;

  public String ChargeAccount;

  public String ChargeGame;

  public String ChargeGameID;

  public String ChargeRegion;

  public String ChargeRegionID;

  public String ChargeServer;

  public String ChargeServerID;

  public String ChargeType;

  public String ChargeTypeID;

  /**
   * Freeze is the string 1 for frozen and 0 for not frozen.
   */
  public String Freeze;

  public String GoodsID;

  public String GoodsName;

  /**
   * GoodsType is a string here, holding codes 1 to 9, while TaobaoOrderSimple holds it as an int.
   */
  public String GoodsType;

  public String Memo;

  public String OrderAmount;

  public String OrderID;

  public String OrderNumber;

  public String OrderStatus;

  public String OrderTime;

  public String OtherMsg;

  public String PayAmount;

  public String PaymentModeID;

  public String Price;

  public String RefundAmount;

  public String RefundPoints;

  public String RefundStatus;

  public String RewardPoints;

  public String SugType;

  public String TbOrder;

  public String Tbcid;

  public String Tbpid;

  public String Tbpidname;

  public String Tbstatus;

  public String Tbvid;

  public String Tbvidname;

  @Override
  public String toString() {
    // Leaves out GoodsID, GoodsType, OrderID, OrderNumber, PayAmount, PaymentModeID and Price.
    return "TaobaoOrderFromApp [SugType=" + SugType + ", TbOrder=" + TbOrder + ", AlipayNo=" + AlipayNo
        + ", ChargeAccount=" + ChargeAccount + ", ChargeGame=" + ChargeGame + ", ChargeGameID=" + ChargeGameID
        + ", ChargeRegion=" + ChargeRegion + ", ChargeRegionID=" + ChargeRegionID + ", ChargeServer="
        + ChargeServer + ", ChargeServerID=" + ChargeServerID + ", ChargeType=" + ChargeType + ", ChargeTypeID="
        + ChargeTypeID + ", Freeze=" + Freeze + ", GoodsName=" + GoodsName + ", Memo=" + Memo + ", OrderAmount="
        + OrderAmount + ", OrderStatus=" + OrderStatus + ", OrderTime=" + OrderTime + ", OtherMsg=" + OtherMsg
        + ", RefundAmount=" + RefundAmount + ", RefundPoints=" + RefundPoints + ", RefundStatus=" + RefundStatus
        + ", RewardPoints=" + RewardPoints + ", Tbcid=" + Tbcid + ", Tbpid=" + Tbpid + ", Tbpidname="
        + Tbpidname + ", Tbstatus=" + Tbstatus + ", Tbvid=" + Tbvid + ", Tbvidname=" + Tbvidname + "]";
  }

}
