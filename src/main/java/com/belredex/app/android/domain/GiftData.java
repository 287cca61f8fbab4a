/*
 * Gift entry that pairs an int type code with a value string.
 */
package com.belredex.app.android.domain;

public class GiftData {
	public int type;//1->币赠送
	public String value;//币值暂用第一项，可能有其他
}
