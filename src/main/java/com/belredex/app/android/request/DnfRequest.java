/*
 * DNF purchase parameters: serverId, supplyId, coinPerPrice, dnfGoodsId and groupId. Quantity
 * comes from buyNum and buyAmount, read according to calType.
 */
package com.belredex.app.android.request;

/**
 * DNF点券下单参数
 */
public class DnfRequest extends AsyncTaskCommRequest {

	   public String serverId;
	   public String supplyId;
	   public String coinPerPrice;
	   public String dnfGoodsId;
	   
	   public String groupId;
	   
	   public String buyNum;
	   public String buyAmount;
	   public String calType;//计算方式 1:按数量购买计算金额；2按金额购买计算数量
	
}
