/*
 * Home list entry with id, name, image, type codes and link. NewFlag is a boolean while
 * ResetNewFlag is an int, and toString prints all eight fields in declaration order.
 */
package com.belredex.app.android.domain;

public class HomeData {

	public String ID;
	public String Name;
	public String ImageUrl;
	public String CodeTypeID;
	public String TypeCode;
	public String LinkUrl;
	public boolean NewFlag;
	public int ResetNewFlag;
	@Override
	public String toString() {
		return "HomeData [ID=" + ID + ", Name=" + Name + ", ImageUrl=" + ImageUrl + ", CodeTypeID=" + CodeTypeID
				+ ", TypeCode=" + TypeCode + ", LinkUrl=" + LinkUrl + ", NewFlag=" + NewFlag + ", ResetNewFlag="
				+ ResetNewFlag + "]";
	}
	
	
}
