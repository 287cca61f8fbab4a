package com.belredex.app.android.domain;

/***
 * 评论追加请求 时 data 子数据结构解析
 * 
 */
public class CommandAppendData extends BaseLoopData {
	/**
	 * Added to the fields inherited from BaseLoopData; it stays null until set.
	 */
	public String tbOrderId;
}
