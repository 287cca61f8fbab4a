/*
 * AsyncTaskCommRequest carrying only mkey, the content to verify.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.request.AsyncTaskCommRequest;

public class CheckEnterData extends AsyncTaskCommRequest{
	
	public String mkey;//验证内容
}
