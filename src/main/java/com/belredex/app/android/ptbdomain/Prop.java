/*
 * Plain holder for one property and value pair, each given as an id and as display text.
 */
package com.belredex.app.android.ptbdomain;

public class Prop {
	public String propertyId;
	public String valueId;
	public String propertyText;
	public String valueText;
}
