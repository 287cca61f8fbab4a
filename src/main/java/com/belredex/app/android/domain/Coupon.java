package com.belredex.app.android.domain;

public class Coupon {
		public String id;//优惠券ID，使用时传递
		public String name;//优惠券标题
		public String type;
		public String abbr;
		public String parvalue;
		public String unit;
		public String remarks;
		public String image;
		public String amount;
		public String deadline;//截止日期
		/**
		 * Held as the text true or false, not as a boolean.
		 */
		public String status;// 是否已使用  true 已使用  false 未使用
		
}
