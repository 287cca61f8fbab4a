package com.belredex.app.android.domain;

/**
 * 标签添加请求 data 子数据结构实现
 * 
 */
public class CommandSubmitData extends CommandAppendData {

	/**
	 * Scores are Strings, and nothing here enforces the 1 to 5 range.
	 */
	public String star1;// 订单中商品的星级评分 值为1- 5(满分5 分)
	public String star2;// 订单中商品的描述相符评分 值为1- 5(满分5 分)
	public String star3;// 卖家服务态度评分 值为1- 5(满分5 分)
	public String modified;// 处理中、、停留的时间，单位是秒、"20"
}
