package com.belredex.app.android.domain;

/**
 * Pairs an int success flag, which is zero until set, with a name string.
 */
public class StatusData {
	public int success;
	public String name;
}
