/*
 * Holds code, message, timestamp, request and response strings on top of BaseDomain.
 */
package com.belredex.app.android.domain;

public class LoginFailDomain extends BaseDomain{
	
	public String Code;
	public String Message;
	public String Timestamp;
	public String Request;
	public String Response;
}
