/*
 * Gson target for registration; register stores the returned openid in preferences.
 */
package com.sdk.fululogin.data.response;

public class RegisterResponse extends BaseResponse{
	public String openid;//OpenId
}
