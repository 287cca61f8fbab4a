/*
 * Serializable set of four account balances, each kept as a string rather than a number.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class BalanceData implements Serializable{

	/**
	 * 余额
	 */
	public String wallet;
	/**
	 * 返点
	 */
	public String cashback;
	/**
	 * K币
	 */
	public String points;
	
	/**
	 * 现金红包
	 */
	public String coupon;
}
