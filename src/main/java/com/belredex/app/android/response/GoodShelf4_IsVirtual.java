/*
 * A single-flag payload; validResult is a primitive boolean, so it reads false when unset.
 */
package com.belredex.app.android.response;

/**
 * 虚拟号段判断结果封装类
 * 
 *
 */
public class GoodShelf4_IsVirtual {
	
	public boolean validResult;
}
