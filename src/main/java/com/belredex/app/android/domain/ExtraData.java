/*
 * Holds one extra value, cashing, as a string.
 */
package com.belredex.app.android.domain;

public class ExtraData {
	public String cashing;
}
