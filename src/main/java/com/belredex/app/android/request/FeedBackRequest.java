/*
 * Extends BaseRequest and carries a FeedBack object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.FeedBack;

public class FeedBackRequest extends BaseRequest{
	public FeedBack appkey;

}
