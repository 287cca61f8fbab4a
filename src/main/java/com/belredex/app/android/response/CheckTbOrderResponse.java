package com.belredex.app.android.response;

/**
 * @fileName CheckTbOrderResponse.java
 * @description 检测淘宝订单的重复检测时的返回
 */
public class CheckTbOrderResponse extends BaseH5Response {

	public CheckTbOrderInfo data;

	public class CheckTbOrderInfo {
		//type	String	是	检测结果
		//tips	String	是	检测结果提示
		//orderId	String	是	系统订单ID
		//tbOrderId	String	是	淘宝订单ID
		//account	String	是	充值账号
		//name	String	是	商品名称
		//price	String	是	金额
		//time	String	是	时间
		//img	String	否  图片地址
		//alipayNo	String  是  支付宝交易号
		public String type;
		public String content;
		public String img;
		public String tips;
		public String orderId;
		public String tbOrderId;
		public String account;
		public String name;
		public String price;
		public String time;
		public String alipayNo;
		/**
		 * content and status have no entry in the list above.
		 */
		public String status;
	}
}
