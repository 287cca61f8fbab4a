/*
 * Extends BaseDomain with a single AwardID string.
 */
package com.belredex.app.android.domain;

public class ScratchCardResult extends BaseDomain {
	public String AwardID; // 奖项ID
}
