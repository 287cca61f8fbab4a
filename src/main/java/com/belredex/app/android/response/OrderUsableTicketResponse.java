package com.belredex.app.android.response;

import java.util.List;

public class OrderUsableTicketResponse {
	/** 响应码 */
	public String code;
	/** 提示码 */
	public String msg;
	/** 数据 */
	public OrderUsableTicket data;
	
	/**
	 * Inner class; usableCount is a string, so parse it before numeric use.
	 */
	public class OrderUsableTicket {
		/** 可用优惠劵数目 */
		public String usableCount;
		/** 优惠劵列表 */
		public List<Ticket> ticketList;
	}
	
	/**
	 * type and status are string codes, so compare with "1", "2" and so on. A timeRegion such as
	 * "1,3" splits into two numbers.
	 */
	public class Ticket {
		/** 行id */
		public String rowId;
		/** 名字 */
		public String name;
		/** 优惠劵id */
		public String id;
		/** 优惠劵类型(金额有关:1，打折:2) */
		public String type;
		/** 生效时间区域，多个编号用逗号分隔 */
		public String timeRegion;
		/** 金额或折扣 */
		public String amount;
		/** 过期时间 */
		public String expire;
		/** 折扣限制 */
		public String discountLimit;
		/** 新手 */
		public String rookie;
		/** 状态(未生效:1,已生效:2,已过期:3,已无效:4) */
		public String status;
		/** 订单限制 */
		public String orderLimit;
		/** 优惠劵名字前缀 */
		public String prefix;
		/** 描述 */
		public String dec;
		/** 优惠劵名字后缀 */
		public String suffix;
		/** 优惠金额 */
		public String couponAmount;
		/** 备注说明 */
		public String remarks;
		 
	}
	
	
	
	
}
