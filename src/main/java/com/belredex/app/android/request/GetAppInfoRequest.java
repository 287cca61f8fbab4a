/*
 * Holds two public strings, versionType and mid, without a base class or checks.
 */
package com.belredex.app.android.request;

public class GetAppInfoRequest {
	public String versionType;
	public String mid;
}
