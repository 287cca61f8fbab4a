/*
 * Code and display-name pair for one type entry.
 */
package com.belredex.app.android.domain;

public class CodeTypeData {
	
	public String typecode;
	public String typename;
}
