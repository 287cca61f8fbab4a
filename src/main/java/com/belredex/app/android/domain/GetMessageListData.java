/*
 * Message list entry: a title together with its benefit and sign-in sections.
 */
package com.belredex.app.android.domain;

public class GetMessageListData {
	public String title;
	public BenefitData benefit;
	public SignInData signIn;
}
