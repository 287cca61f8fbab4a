package com.belredex.app.android.domain;

/**
 * Pairs a uid with its token; both strings stay null until set.
 */
public class TokenData {
	public String uid;
	public String token;
}
