package com.belredex.app.android.domain;

import java.util.Map;

/**
 * Describes the next loop request; cookie, headers and postData are maps, the rest are strings.
 */
public class NewLoopSubmitResponse {

	public String code;//loopHttpRequest 1，即进行页面查询 2进行页面更新
	public Map<String, String> cookie;//loopHttpRequest
	public String end;		//loopHttpRequest
	public Map<String, String> headers;//loopHttpRequest
	public String method;//loopHttpRequest POST
	public String msg;//loopHttpRequest
	public String needHeaders;	//loopHttpRequest
	public String needResponse;//loopHttpRequest
	public String nextstep;//loopHttpRequest
	public Map<String, String> postData;//loopHttpRequest
	public String round;	//loopHttpRequest
	public String url;//loopHttpRequest
}
