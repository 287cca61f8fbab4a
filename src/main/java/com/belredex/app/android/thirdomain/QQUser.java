/*
 * Holder of string fields whose only method, toString, prints all of them.
 */
package com.belredex.app.android.thirdomain;

public class QQUser {
	public String is_yellow_year_vip;
	public String ret;
	public String figureurl_qq_1;
	public String figureurl_qq_2;
	public String nickname;
	public String yellow_vip_level;
	public String is_lost;
	public String msg;
	public String figureurl_1;
	public String vip;
	public String level;
	public String figureurl_2;
	public String is_yellow_vip;
	public String gender;
	public String figureurl;
	/**
	 * Builds one line of name=value pairs in a fixed order, from is_yellow_year_vip to figureurl;
	 * string concatenation prints a null field as "null".
	 */
	@Override
	public String toString() {
		return "QQUser [is_yellow_year_vip=" + is_yellow_year_vip + ", ret="
				+ ret + ", figureurl_qq_1=" + figureurl_qq_1
				+ ", figureurl_qq_2=" + figureurl_qq_2 + ", nickname="
				+ nickname + ", yellow_vip_level=" + yellow_vip_level
				+ ", is_lost=" + is_lost + ", msg=" + msg + ", figureurl_1="
				+ figureurl_1 + ", vip=" + vip + ", level=" + level
				+ ", figureurl_2=" + figureurl_2 + ", is_yellow_vip="
				+ is_yellow_vip + ", gender=" + gender + ", figureurl="
				+ figureurl + "]";
	}
}
