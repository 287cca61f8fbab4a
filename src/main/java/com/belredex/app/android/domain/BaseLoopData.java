/*
 * String fields for one step of a repeated request cycle (step, t, page index, cookies, the last
 * response, timestamps), layered on AsyncTaskCommRequest.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.request.AsyncTaskCommRequest;

public class BaseLoopData extends AsyncTaskCommRequest{

	public String cashback;
	public String content;
	public String cookie;
	public String cookieReq;
	public String fid;
	public String mkey;
	public String pageIndex;
	public String response;
	public String step;
	public String t;
	public String time;
	public String timestamp;
}
