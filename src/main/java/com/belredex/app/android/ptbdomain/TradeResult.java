/*
 * Wraps a trade list with total_results held as a string, delivered as OrderListResponse.results.
 */
package com.belredex.app.android.ptbdomain;

import java.util.ArrayList;

public class TradeResult {
	public String total_results;
	public ArrayList<Trade> tradeList;
}
