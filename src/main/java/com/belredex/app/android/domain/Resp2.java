/*
 * A plain holder of four string fields, with no persistence or behaviour.
 */
package com.belredex.app.android.domain;

public class Resp2 {
	public String code;
	public String hid;
	public String taobaoNick;
	public String data;

}
