/*
 * Extends BaseRequest and carries a OneKeyDelItem object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.OneKeyDelItem;

public class OneKeyDelRequest extends BaseRequest{
	public OneKeyDelItem appkey;

}
