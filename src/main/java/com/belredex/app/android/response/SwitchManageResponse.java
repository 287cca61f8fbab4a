/*
 * Reply holder for feature switches: data is a static, Serializable ResponseData of string flags,
 * each documented as using the codes 1 and 2.
 */
package com.belredex.app.android.response;

import java.io.Serializable;

public class SwitchManageResponse {

	public String code;
	public String msg;
	public ResponseData data;

	/**
	 * All flags are strings, so a missing one stays null and must be handled before comparing to 1
	 * or 2; the meaning of 1 differs between the on/off flags and the yes/no flags.
	 */
	public static class ResponseData implements Serializable {
		/**
		* 抢红包活动开关（newActivitySwitch）：1-开，2-关；
		*/
		public String newActivitySwitch;
		/**
		* 话费是否被管控（controlLTHuaFei）：1-否，2-是
		*/
		public String controlLTHuaFei;

		/**
		* （淘宝自动充值联通流量）：1-否，2-是
		*/
		public String autoTaoBaoLTLiuLiang;

		/**
		* （淘宝自动充值电信流量）：1-否，2-是
		*/
		public String autoTaoBaoDXLiuLiang;

		/**
		* （淘宝自动充值电信话费）：1-否，2-是
		*/
		public String autoTaoBaoDXHuaFei;

		/**
		* （淘宝自动充值移动话费）：1-否，2-是
		*/
		public String autoTaoBaoYDHuaFei;

		/**
		* （淘宝自动充值移动流量）：1-否，2-是
		*/
		public String autoTaoBaoYDLiuLiang;

		/**
		* 优惠券开关（isCoupon）：1-开，2-关；
		*/
		public String isCoupon;

		/**
		*（淘宝自动充值联通话费）：1-否，2-是
		*/
		public String autoTaoBaoLTHuaFei;

		/**
		* 市场加价电信话费（controlDXHuaFei）：1-开，2-关；
		*/
		public String controlDXHuaFei;

		/**
		* 市场加价电信流量（controlDXLiuLiang）：1-开，2-关；
		*/
		public String controlDXLiuLiang;

		/**
		* 市场加价移动话费（controlYDHuaFei）：1-开，2-关；
		*/
		public String controlYDHuaFei;
	}
}
