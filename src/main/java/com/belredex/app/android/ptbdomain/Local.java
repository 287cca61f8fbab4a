/*
 * Plain holder pairing a token and a status string with a java.security PublicKey.
 */
package com.belredex.app.android.ptbdomain;

import java.security.PublicKey;

public class Local {
	public String token;
	public String netStatus;
	public PublicKey publicKey;
}
