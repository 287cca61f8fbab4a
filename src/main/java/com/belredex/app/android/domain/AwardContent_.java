/*
 * Holds one redeemed prize's details, such as card number, password, deadline and usage, as public
 * Strings with no logic.
 */
package com.belredex.app.android.domain;

/**
 * 兑换成功后的详细信息对象
 */
public class AwardContent_ {
	   	public String CardNumber ;//   产品卡号
   	public String	CardPassword  ;//产品卡号密码
    	public String     Deadline  ;// 截至时间
     	public String    ContactWay  ;//     联系方式
     	public String    Remarks ; // 备注
     	public String    PrizeName;
    	public String       UsageMethod ;//使用方法
     	public String    PrizeContent;
}
