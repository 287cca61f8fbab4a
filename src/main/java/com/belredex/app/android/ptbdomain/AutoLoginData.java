/*
 * Wrapper that exposes the auto-login result, read through AutoLoginV1Response.data.
 */
package com.belredex.app.android.ptbdomain;

public class AutoLoginData {
	public AutoLogin model;
}
