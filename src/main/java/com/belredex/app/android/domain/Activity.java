/*
 * Plain holder for one activity record; every field, including times, counts and status, is kept
 * as a string. toString prints all nine fields in declaration order.
 */
package com.belredex.app.android.domain;

public class Activity {

	public String ActivityID;
	public String EndTime;
	public String ImageUrl;
	public String JoinCount;
	public String LinkUrl;
	public String Name;
	public String Remarks;
	public String StartTime;
	public String StatusCode;
	@Override
	public String toString() {
		return "Activity [ActivityID=" + ActivityID + ", EndTime=" + EndTime + ", ImageUrl=" + ImageUrl
				+ ", JoinCount=" + JoinCount + ", LinkUrl=" + LinkUrl + ", Name=" + Name + ", Remarks=" + Remarks
				+ ", StartTime=" + StartTime + ", StatusCode=" + StatusCode + "]";
	}

}
