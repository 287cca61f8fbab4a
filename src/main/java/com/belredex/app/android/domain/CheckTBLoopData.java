/*
 * Request fields mirroring BaseLoopSubmitResponseData's url, cookies, step, t, batchSize, next and
 * response flags; cookie2 is marked required.
 */
package com.belredex.app.android.domain;

public class CheckTBLoopData {
	public String url;
	public String cookie;
	public String needResponse;
	public String needCookie;
	public String postData;
	public String step;
	public String t;
	public String batchSize;
	public String next;
	public String catalog;
	public String fid;
	public String end;
	public String cookie2;//必填项
}
