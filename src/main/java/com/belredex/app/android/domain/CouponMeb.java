/*
 * Holds one coupon's ID, title, type, value, unit, remarks, amount and linked goods ID as Strings.
 */
package com.belredex.app.android.domain;

public class CouponMeb {
		public String id;//优惠券ID，使用时传递
		public String name;//优惠券标题
		public String type;
		public String abbr;
		public String parvalue;
		public String unit;
		public String remarks;
		public String amount;
		public String tbGoodsID;
		
}
