/*
 * Extends BaseH5Domain with uid, token and an extra string.
 */
package com.belredex.app.android.domain;

public class YuEData extends BaseH5Domain{
	public String uid;
	public String token;
	public String extra;
}
