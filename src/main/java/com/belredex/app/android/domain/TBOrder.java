package com.belredex.app.android.domain;

/**
 * ClassName: TBOrder <br/>
 */
public class TBOrder extends BaseDomain {

  public String TbOrder; // 淘宝订单号

  public String AlipayNo; // 淘宝交易号

  public String GoodsID; // 淘宝商品id

  public String ChargeGameID; // 商品ID

  public String ChargeGame; // 商品名称

  public String ChargeRegionID; // 充值大区ID

  public String ChargeRegion; // 充值大区名

  public String ChargeServerID; // 充值大区服务器ID

  public String ChargeServer; // 充值服务器名

  public String ChargeAccount; // 充值账号

  public String Memo; // 备注

  public String Tbpid; // 罚后小严ID

  public String Tbpidname; // 罚后小严名称

  public String Tbvid; // 罚后大区ID

  public String Tbvidname; // 罚后大区

  public String Tbcid; // 罚后服务器ID

  /**
   * The codes arrive as strings, so compare them with equals. The listed values are 1, 2, 3 and 5.
   */
  public String PayType; // 1支付宝，3淘宝，2游戏点卡，5其他

  public String TbName; // 淘宝账号实名

  
  @Override
  public String toString() {
    // Only AlipayNo and GoodsID are printed. Account, region and memo fields stay out of the
    // string.
    return "TBOrder [AlipayNo=" + AlipayNo + ", GoodsID=" + GoodsID + "]";
  }

}
