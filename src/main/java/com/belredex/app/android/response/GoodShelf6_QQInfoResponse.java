/*
 * Holds a ret code and a list of services with start, end and expiry times; year_expire is the
 * only int among them.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * QQ的订单状态解析实体类
 *
 */
public class GoodShelf6_QQInfoResponse {
	
	public String ret;
	public List<QQService> service;
	public static class QQService {
		public String service_name;
		public String end_time;
		public String start_time;
		public String expire;
		public int year_expire;
		public String auto_pay;
	}
	
}
