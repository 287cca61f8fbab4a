/*
 * Plain data holder that adds seven public string fields to BaseDomain and has no logic.
 */
package com.belredex.app.android.domain;

public class ThirdLogin extends BaseDomain{

	public String NickName;
	public String LoginModeID;
	public String RefMemberID;
	public String Accredit;
	public String Account;
	public String AvatarUrl;
	public String TPUniqueCode;
}
