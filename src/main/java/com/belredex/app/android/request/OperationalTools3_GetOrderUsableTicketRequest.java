/*
 * Holds mid, id, orderAmount and page index and size for a usable-ticket query;
 * OrderUsableTicketRequest declares the same five fields.
 */
package com.belredex.app.android.request;

public class OperationalTools3_GetOrderUsableTicketRequest extends BaseRequest {
    public String mid;
    public String id;
    public String orderAmount;
    public String pageIndex;
    public String pageSize;
}
