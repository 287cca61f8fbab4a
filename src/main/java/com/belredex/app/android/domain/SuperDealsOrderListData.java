package com.belredex.app.android.domain;

public class SuperDealsOrderListData {
	public String orderID;
	public String goodsName; //商品名称
	public String chargeAccount; //充值帐号
	public double orderAmount; //	订单金额
	public double orderPrice; //	商品单价
	public int orderCount; //	订单数量
	public int B2COrderStatus; //订单状态
	public String imgAddr; //	商品图片路径
    /**
     * A string here, while SuperDealsOrder holds goodsID as an int.
     */
    public String goodsID; //商品id
	public int paymentModeID;//支付方式
}
