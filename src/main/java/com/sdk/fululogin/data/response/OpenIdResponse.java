/*
 * Gson target for the openid lookup; getOpenId stores openid in preferences.
 */
package com.sdk.fululogin.data.response;

public class OpenIdResponse extends BaseResponse{
	public String client_id;
	public String openid;//OpenId
}
