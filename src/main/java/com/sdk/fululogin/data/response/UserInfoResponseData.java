/*
 * Gson target for the profile reply; loadUserInfo stores every field except id in preferences.
 */
package com.sdk.fululogin.data.response;

public class UserInfoResponseData extends BaseResponse{
	public String id;
	public String nickname;//昵称
	public String realname;
	public String headthumb;
	public String username;
	public String email;
	public String cellphone;
}
