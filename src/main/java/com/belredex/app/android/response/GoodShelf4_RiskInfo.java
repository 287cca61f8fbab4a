/*
 * A two-string result: a code and its message text in codeMsg.
 */
package com.belredex.app.android.response;

/**
 * 续费卡测试结果提示
 *
 */
public class GoodShelf4_RiskInfo {
	public String code;
	public String codeMsg;
}
