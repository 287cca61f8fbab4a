package com.belredex.app.android.domain;

/**
 * One entry made of title, name and value strings, all null until set.
 */
public class PlistData {
	public String title;
	public String name;
	public String value;
}
