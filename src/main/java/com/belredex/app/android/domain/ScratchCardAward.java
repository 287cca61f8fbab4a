/*
 * Extends BaseDomain with only the ScratchCardID string.
 */
package com.belredex.app.android.domain;

public class ScratchCardAward extends BaseDomain {
	public String ScratchCardID; // 活动ID
}
