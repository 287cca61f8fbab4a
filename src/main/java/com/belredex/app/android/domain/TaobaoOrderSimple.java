/*
 * A plain order summary holding parent and child order numbers, goods and catalog ids, and status
 * as text. GoodsType is the only int, so it defaults to 0 when unset.
 */
package com.belredex.app.android.domain;

public class TaobaoOrderSimple {
  public String AlipayNo;

  public String ChargeAccount;

  public String GoodsID;

  public String GoodsName;

  // 商品图片
  public String ImgAddr;

  public String Memo;

  public String OrderAmount;

  // 父订单号
  public String OrderID;

  // 子订单号
  public String OrderNumber;

  // 1-未确认 2-已确认待提交,6已完成3-提交超时等待确认 4-已付款未发货，5已完成，11已退款 13替我充 客户端只有11是展示已经退款的 其他几种都是进行中 需要customerin让提交格式一样
  public String OrderStatus;

  // 交易时间
  public String OrderTime;

  // 订单信息
  public String OtherMsg;

  public String SugType;

  //淘宝的接口号
  public String TbOrder;

  public String CatalogName;

  public String CatalogID;

  public String CategoryCode;

  public String ParValue;

  // 订单类型
  public int GoodsType;

  /**
   * The four B2C fields hold a separate set of goods, parvalue, supply and catalog ids beside
   * GoodsID and CatalogID.
   */
  public String B2CGoodsID;

  public String B2CParvalueID;

  public String B2CSupplyID;

  public String B2CCatalogID;
  
  //新加字段 1是游戏点卡，2是手机点卡 
  public String rechargeType;

  /**
   * An explicit no-argument constructor; fields stay null and GoodsType stays 0 until set.
   */
  public TaobaoOrderSimple() {
    super();
  }

  @Override
  public String toString() {
    // Wraps each string value in single quotes, so a null shows as 'null'. GoodsType prints bare,
    // and rechargeType is left out.
    return "TaobaoOrderSimple{" + "ChargeAccount='" + ChargeAccount + '\'' + ", GoodsID='" + GoodsID + '\''
        + ", GoodsName='" + GoodsName + '\'' + ", ImgAddr='" + ImgAddr + '\'' + ", Memo='" + Memo + '\'' + ", OrderAmount='" + OrderAmount
        + '\'' + ", OrderID='" + OrderID + '\'' + ", OrderNumber='" + OrderNumber + '\'' + ", OrderStatus='"
        + OrderStatus + '\'' + ", OrderTime='" + OrderTime + '\'' + ", OtherMsg='" + OtherMsg + '\'' + ", SugType='" + SugType
        + '\'' + ", TbOrder='" + TbOrder + '\'' + ", AlipayNo='" + AlipayNo + '\'' + ", CatalogName='" + CatalogName + '\''
        + ", CatalogID='" + CatalogID + '\'' + ", CategoryCode='" + CategoryCode + '\'' + ", ParValue='" + ParValue
        + '\'' + ", GoodsType=" + GoodsType + ", B2CGoodsID='" + B2CGoodsID + '\'' + ", B2CParvalueID='" + B2CParvalueID
        + '\'' + ", B2CSupplyID='" + B2CSupplyID + '\'' + ", B2CCatalogID='" + B2CCatalogID + '\'' + '}';
  }
}
