/*
 * Adds a validation pattern, its failure tip and an existing value to HighBaseResponse.
 */
package com.belredex.app.android.response;

public class TmallQCoinsHomeResponse extends HighBaseResponse {

	/** 验证规则 */
	public String regExp;

	/** 验证失败提示内容 */
	public String regExpErrorTip;

	/** 已存在的QQ号 */
	public String value;

}
