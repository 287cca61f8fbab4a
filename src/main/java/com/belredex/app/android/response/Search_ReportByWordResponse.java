package com.belredex.app.android.response;

/**
 * sequence sits at top level, not under a data object.
 */
public class Search_ReportByWordResponse {
	/** 状态码 */
	public String code;

	/** 信息 */
	public String msg;

	/** sequence 排序序列号 */
	public String sequence;
}
