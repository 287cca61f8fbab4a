/*
 * Wraps the order list, delivered as the results field of OrderResponse.
 */
package com.belredex.app.android.ptbdomain;

import java.util.ArrayList;

public class Result {
	public ArrayList<Order> orderList;
}
