/*
 * Holds a single int value, totalExp.
 */
package com.belredex.app.android.domain;

public class GetUnreadGrowthData{

	public int totalExp;
}
