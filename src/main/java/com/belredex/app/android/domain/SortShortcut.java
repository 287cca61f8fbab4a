/*
 * A plain holder of four string fields with a toString that prints each of them by name.
 */
package com.belredex.app.android.domain;

public class SortShortcut {

	public String MemberID;
	public String Usertype;
	public String YzmKey;
	public String Sequence;

	@Override
	public String toString() {
		return "SortShortcut [MemberID=" + MemberID + ", Usertype=" + Usertype
				+ ", YzmKey=" + YzmKey + ", Sequence=" + Sequence + "]";
	}

}
