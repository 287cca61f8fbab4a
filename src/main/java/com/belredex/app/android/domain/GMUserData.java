/*
 * Serializable user identity pair of uid and token.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class GMUserData implements Serializable {
	/**
	 * mid
	 */
	public String uid;
	/**
	 * token
	 */
	public String token;
}
