package com.belredex.app.android.domain;

/** 更新级别 请求 域 **/
public class CheckUpdate extends BaseDomain{
	
		/**
		 * Sent alongside the inherited BaseDomain fields in the update-check request.
		 */
		public String EditionNo ;

}
