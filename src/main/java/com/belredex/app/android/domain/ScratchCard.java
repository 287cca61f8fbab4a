/*
 * A plain three-field holder; even the count Times is kept as a string.
 */
package com.belredex.app.android.domain;

public class ScratchCard {
	public String ScratchCardID; // 活动ID
	public String ScratchCardName; // 活动名称
	public String Times; // 用户可刮奖次数
}
