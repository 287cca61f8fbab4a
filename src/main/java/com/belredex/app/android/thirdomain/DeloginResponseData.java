/*
 * Plain holder of public fields with no behavior; each field keeps its Java default (0, false or
 * null) until something assigns it.
 */
package com.belredex.app.android.thirdomain;

public class DeloginResponseData {
	public int hid;
	public String code;
	public String taobaoNick;
	public String msg;
	public boolean success;
	public int taobaoUserId;
	public String h5Url;
	public String headImg;
	public String actionType;
	public String tbLoginId;
	public String data;
	public String checkCodeUrl;
	public String  checkCodeId;
}
