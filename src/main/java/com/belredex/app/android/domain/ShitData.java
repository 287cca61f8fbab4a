/*
 * A plain holder of three string fields, with no persistence or behaviour.
 */
package com.belredex.app.android.domain;

public class ShitData {
	public String qq;
	public String serviceId;
	public String parvalueId;
}
