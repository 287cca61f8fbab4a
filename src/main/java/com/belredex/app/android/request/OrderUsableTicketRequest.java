/*
 * Declares the same five fields as OperationalTools3_GetOrderUsableTicketRequest and likewise
 * extends BaseRequest.
 */
package com.belredex.app.android.request;

public class OrderUsableTicketRequest extends BaseRequest{
	public String mid;
	public String id;
	public String orderAmount;
	public String pageIndex;
	public String pageSize;
}
