package com.belredex.app.android.domain;

/**
 * Holds a single name string and is the element type of RlistData.sList.
 */
public class SlistData {
	public String name;
}
