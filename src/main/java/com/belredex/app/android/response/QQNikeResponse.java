/*
 * Holds one nick string. toString prints it under the label nickname.
 */
package com.belredex.app.android.response;

public class QQNikeResponse {

	public String nick;

	@Override
	public String toString() {
		return "QQNikeResponse [nickname=" + nick + "]";
	}

}
