package com.belredex.app.android.response;

public class MyOrderJiShouKaDetailResponse {

	public String code;
	
	public String msg;
	
	public JiShouKaInfoDetailInfo data;
	
	/**
	 * Non-static inner class, so an instance can only be made through an enclosing response, e.g.
	 * response.new JiShouKaInfoDetailInfo().
	 */
	public class JiShouKaInfoDetailInfo{
		
		/**
		 * Every value here, face values and times included, is a String; parse before comparing or
		 * doing arithmetic.
		 */
		public String id; // id  是
        public String orderId; // 订单号  是
        public String userParValue; // 购买面值  是
        public String goodsParValue; // 卡密面值  是
        public String trueParValue; // 卡密额面值  是
        public String cardPwd; // 卡密  是
        public String redeemTime;// 兑换时间  是
        public String cardNumber;// 卡号  是
        public String cardColumnsName;// 卡号栏目名  是
        public String interfaceRetMsg;// 提示信息  是
        public String createTime; // 创建时间  是
        public String pwdColumnsName;// 密码栏目名  是
        public String unLockLevel;//  解锁等级 是
        public String statusCode; // 状态（冗余字段）  是
        public String isBuy;
        
        public String goodsId;   // 是
        public String goodsName;// 卡名（冗余字段）  是
        public String orderRemarks;// 备注  是
        public String typeName;// 分类名  是
        
        public String iconUrl;
    }
}
