/*
 * Declares a non-static inner callback type whose two hooks do nothing.
 */
package com.android.fulusdk.manager;

public class OkHttpUtil {

	public class CallBack {
		void onSuccess(String s) {}

		void onFailure() {}
	}
}
