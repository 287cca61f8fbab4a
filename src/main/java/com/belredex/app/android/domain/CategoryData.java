/*
 * Code and display-name pair for one category.
 */
package com.belredex.app.android.domain;

public class CategoryData {

	public String categorycode;
	public String categoryname;
}
