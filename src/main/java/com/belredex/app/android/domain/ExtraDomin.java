/*
 * Type and content pair for an extra item, both kept as strings.
 */
package com.belredex.app.android.domain;

public class ExtraDomin {

	public String type;
	public String content;
}
