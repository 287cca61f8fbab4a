package com.belredex.app.android.request;

/**
 * dnf充值下单请求参数
 *
 */
public class DnfDoOrderRequest extends AsyncTaskCommRequest{
            
	   public String serverId;//分区id 大区id
	   public String supplyId;//点券批发id 供货id
	   public String coinPerPrice;//多少点券多少钱 每点券价格
	   public String dnfGoodsId;//商品id
	   public String mobile;//手机号码
	   public String groupId;//所属分组id
	   
	   /**
	    * buyNum and buyAmount must agree or the purchase fails; calType 1 prices by count, while 2
	    * derives the count from the amount.
	    */
	   public String buyNum;//购买数量 必须与buyAmount一致，否则，购买不了
	   public String buyAmount;//购买点券 必须与buyNum一致，否则，购买不了
	   public String calType;//计算方式 1:按数量购买计算金额；2按金额购买计算数量
	   
	   /**
	    * mkey is set only when logged in, and couponObjectId is left unset without a coupon.
	    */
	   public String mkey;//只有在登陆状态下，才需要携带mkey
	   public String couponObjectId;//优惠劵id(如果没有优惠劵则不需要传)
	   public String chargeAccount;//充值账号(账号盒子id)
	   public String paymentModeID;//支付方式标识，=“40”时表示为微信扫码支付
	   public String usePoint;//是否使用积分抵钱 1:使用积分;0:不使用积分
	   public String orderAmount;//订单实付金额 用于校验
	   public String payAmount;//使用积分折抵后金额(包括优惠金额) 用于校验
	   
	   public String roleName;//角色名称(校验用、非必填)
	   public String roleLevel;//角色等级(校验用、非必填)
	   
	   
	
}
