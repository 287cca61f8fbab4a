package com.belredex.app.android.domain;

/** 异常实体结构 **/
public class ExceptionDomain extends BaseDomain{
	public String code;
	public String massage;
	public String request;
	public String response;
	public String time;
	/**
	 * Step codes are text, so compare them with equals, not as numbers.
	 */
	public String step;// 出错的步骤 ，比如 1720 服务器发起请求 ； 1732 检测权限；1736 登录；4028主页 ；5364 个人信息页
}
