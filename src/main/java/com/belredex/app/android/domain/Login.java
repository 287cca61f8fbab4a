/*
 * BaseDomain login request that adds only RefMemberID.
 */
package com.belredex.app.android.domain;

public class Login extends BaseDomain {
	public String RefMemberID;
}
