/*
 * Extends BaseResponse, adding an OrderID string to its status and msg.
 */
package com.belredex.app.android.response;

/**
 * 下单
 * 
 * @fileName B2COrderResponse.java
 */
public class B2COrderResponse extends BaseResponse {

	public String OrderID;
}
