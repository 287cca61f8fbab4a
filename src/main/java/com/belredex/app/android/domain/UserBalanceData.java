/*
 * Holds the balance as a string plus an ExtraData object; both are null until set.
 */
package com.belredex.app.android.domain;

/**
 * 用户余额实体对象
 */
public class UserBalanceData {
	public String balance;
	public ExtraData extra;
}
