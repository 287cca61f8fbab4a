/*
 * Extends BaseDomain with two strings; IsAll is kept as text, not a boolean.
 */
package com.belredex.app.android.domain;

public class ShortDelItem extends BaseDomain{
	
	public String IsAll;
	
	public String ShortcutID;	
	
}
