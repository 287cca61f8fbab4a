/*
 * Request holding an order id, mkey and order status as strings, extending AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

/**
 * @fileName UpdateTXOrderRequest.java
 */
public class UpdateTXOrderRequest extends AsyncTaskCommRequest {
	public String orderId;
	public String mkey;
	public String orderStatus;
}
