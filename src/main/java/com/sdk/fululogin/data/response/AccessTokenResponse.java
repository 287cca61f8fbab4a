/*
 * Gson target for a token reply carrying access_token, expires_in and refresh_token strings.
 */
package com.sdk.fululogin.data.response;

public class AccessTokenResponse extends BaseResponse{
	public String access_token;
	public String expires_in;
	public String refresh_token;
}
