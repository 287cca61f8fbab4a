package com.belredex.app.android.domain;

/**
 * 写入 日志报警的 data 子数据
 * 
 */
public class AData {
	/**
	 * One field holds both request forms, so a reader must know the method to interpret it.
	 */
	public String data;// request 包含POST请求体的参数(post请求时data为json字符串，get请求时为拼装地址)和Content-Type头的请求内容
}
